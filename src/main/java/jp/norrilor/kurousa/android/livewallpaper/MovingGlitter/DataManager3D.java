/*
 * Loads 3D object data from resource typed arrays into Object3D instances kept under an integer
 * ID, and copies a stored object's buffers into a caller's object on request. Add3DObject reads
 * vertex floats, index integers and optional texture UV floats, then stores the object and
 * replaces any earlier object with the same ID. GetObject3DClone finds an object by ID and copies
 * it into the Object3D it is given. Release empties the store. Objects must be added before they
 * can be copied.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

public class DataManager3D {
	private Resources mRes;

	private ArrayList<Object3D> mLstObject3D;

	/**
	 * 3Dオブジェクトの生成関数
	 * @param res
	 */
	public DataManager3D(Resources res) {
		mRes = res;
		// The initial capacity of 100 is only a sizing hint. The list can still grow up to the
		// 200-object cap that Add3DObject enforces.
		mLstObject3D = new ArrayList<Object3D>(100);
	}

	/**
	 * Returns 1 when the object is stored and 0 when 200 objects are already held. The cap is
	 * checked before duplicates are removed, so replacing an existing ID still fails with 0 once
	 * the list is full. Geometry is loaded only when both the vertex and index resource IDs are
	 * nonzero. Otherwise the object is stored without vertex or index buffers.
	 */
	public int Add3DObject(int ObjectID, int VtxAryRID, int IdxAryRID, int TexAryRID, boolean bUseTexture) {
		// 上限(200件)を超えている場合は0を返す。
		if (mLstObject3D.size() >= 200) {
			return 0;
		}

		float vtx[];
		int vt_Num;
		int[] idx;
		int idx_Num;
		Object3D obj;

		obj = new Object3D();

		obj.setUseTexture(bUseTexture);

		// 3Dオブジェクトのデータを設定する
		obj.mID = ObjectID;
		if (VtxAryRID != 0 && IdxAryRID != 0) {
			// リソースから取得
			TypedArray vertexArray = mRes.obtainTypedArray(VtxAryRID);
			vt_Num = vertexArray.length();
			vtx = new float[vt_Num];
			for(int i=0; i<vt_Num; i++ ){
				// An entry that can't be read as a float becomes 0.
				vtx[i] = vertexArray.getFloat(i, 0);
			}
			vertexArray.recycle();
			TypedArray array = mRes.obtainTypedArray(IdxAryRID);
			idx_Num = array.length();
			idx = new int[idx_Num];
			for(int i=0; i<idx_Num; i++ ){
				idx[i] = array.getInteger(i, 0);
			}
			array.recycle();
			obj.mIndexNum = idx_Num;

			obj.SetVertexBuffer(vtx, vt_Num);
			obj.SetIndexBuffer(idx, idx_Num);
		}

		obj.setUseTexture(bUseTexture);
		if (TexAryRID != 0) {
			// リソースから取得
			TypedArray texUVArray = mRes.obtainTypedArray(TexAryRID);
			vt_Num = texUVArray.length();
			float[] texUV = new float[vt_Num];
			for(int i=0; i<vt_Num; i++ ){
				texUV[i] = texUVArray.getFloat(i, 0);
			}
			texUVArray.recycle();
			obj.SetTextureUVBuffer(texUV, vt_Num);
		}

		// 同一IDがすでに登録されているなら上書きする
		for (int i=0; i<mLstObject3D.size();i++){
			// Only the first object with a matching ID is removed. The new object is then
			// appended, so a replaced ID moves to the end of the list.
			if (mLstObject3D.get(i).mID == ObjectID){
				mLstObject3D.remove(i);
				break;
			}
		}

		mLstObject3D.add(obj);
		return 1;
	}


	/**
	 * 3Dデータの取得（クローンの返却）
	 * @param ObjectID
	 * @param dst_obj
	 */
	public void GetObject3DClone(int ObjectID, Object3D dst_obj){
		// This is a linear search that stops at the first match. If no ID matches, dst_obj is left
		// unchanged.
		for (int i=0; i<mLstObject3D.size();i++){
			Object3D  obj3D = mLstObject3D.get(i);
			if (obj3D.mID == ObjectID){
				obj3D.Copy3DBuffer(dst_obj);
				break;
			}
		}
	}

	public void Release(){
		mLstObject3D.clear();
	}
	/**
	 * テクスチャ作成（処理なし）
	 * @param bitmap - 元のBitmapデータ
	 * @return 常に0
	 */
	public int makeTexture(Bitmap bitmap) {
		return 0;
	}
	
	/**
	 * 指定のサイズにリサイズされたBitmapを取得する
	 * @param bitmap	元のBitmapデータ
	 * @param width	リサイズの幅
	 * @param height	リサイズの高さ
	 * @return リサイズ後のBitmapデータ
	 */
	private Bitmap resizeBitmap(Bitmap bitmap, int width, int height)
	{
		// Scales by drawing the source bitmap stretched over the full bounds of a new ARGB_8888
		// bitmap of the requested size.
		Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBitmap);

		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return canvasBitmap;
	}

    private int CalcFaceNormal(float[] vec1, float[] vec2, float[] vec3, float[] vecresult)
    {


        return 1;
    }



}
