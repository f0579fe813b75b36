/*
 * Holds three GL texture names for the wallpaper and uploads images into them. initTexture
 * generates the names once and fills slot 0 with a background image picked by the setting's
 * back-color number. Later calls bind a slot or reload it from an asset, a file path, or raw RGBA
 * bytes. All methods issue GLES20 calls, so they need a current GL context.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class GLTexture
{
	private Context mContext = null;
	private int[] mPhotoTexName = null;		// テクスチャ名の保持
	private Bitmap mBmpCanvasTitle = null;
	private boolean mPrevHighResolution = false;

	GLTexture( Context context )
	{
		mContext = context;
	}

	public boolean initTexture( SettingInfo setting )
	{
		// Names are generated and the background is loaded only on the first call, but every call
		// allocates a fresh title bitmap.
		if( mPhotoTexName == null )
		{
			mPhotoTexName = new int[3];
			GLES20.glGenTextures(3, mPhotoTexName, 0);

			// A null setting falls back to 0, which selects the default image.
			int resNo = 0;
			if( setting != null )
				resNo = setting.mnBackColor;
			updateBackgroundTexture( resNo );
		}
		// ARGB_8888 uses 4 bytes per pixel, so this bitmap holds 512*512*4 = 1,048,576 bytes.
		mBmpCanvasTitle = Bitmap.createBitmap(512,512, Bitmap.Config.ARGB_8888);

		return true;
	}
	public void deleteTexture(int delTexName)
	{
		int[] texturesToBeDeleted = {delTexName};
		IntBuffer texturesToBeDeletedBuffer = IntBuffer.wrap(texturesToBeDeleted);
		GLES20.glDeleteTextures(1, texturesToBeDeletedBuffer);
	}

	public void updateBackgroundTexture(int imghandle)
	{
		String imgname;

		// Only 1 to 4 pick a colored variant; 0, negatives and larger numbers all load
		// "Parts03.png".
		if( imghandle == 1 )
			imgname = "Parts03o.png";
		else if( imghandle == 2 )
			imgname = "Parts03b.png";		// blue
		else if( imghandle == 3 )
			imgname = "Parts03p.png";		// Pink
		else if( imghandle == 4 )
			imgname = "Parts03g.png";		// gold
		else
			imgname = "Parts03.png";

		loadTexture(0, imgname, true );
		// Leaves slot 0 bound after the upload.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPhotoTexName[0]);
	}
	public boolean bindTexture(int texID)
	{
		// Returns false before initTexture has run; texID must be 0 to 2 or the array index
		// throws.
		if( mPhotoTexName == null )
			return false;
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPhotoTexName[texID]);
		return true;
	}

	public void loadTexture(int texID, String texname, boolean isAssets )
	{
		AssetManager asset = mContext.getAssets();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off scaling keeps the bitmap at its stored pixel size instead of adjusting it to
		// screen density.
		options.inScaled = false;
		try
		{
			if( mPhotoTexName != null )
			{
				deleteTexture(mPhotoTexName[texID]);
			}
			Bitmap bmp;
			if( !isAssets )
			{
				bmp = BitmapFactory.decodeFile(texname);
			} else {
				// The stream is closed once decoding finishes.
				try( InputStream is = asset.open(texname) )
				{
					bmp = BitmapFactory.decodeStream(is);
				}
			}
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPhotoTexName[texID]);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * to load texture data from binary data using openGL ES 2.0
	 * @param unTexNo	the used texture number
	 * @param showtext	the name of the asset file
	 * @param imgSize	width and height of the texture
	 */
	public void LoadTextureFromRes( int unTexNo, String showtext, int imgSize )
	{
		AssetManager asset = mContext.getAssets();
		try ( InputStream inStream = asset.open(showtext) )
		{
			// Tightly packed RGBA, e.g. imgSize 64 needs 64*64*4 = 16,384 bytes.
			byte[] textureData = new byte[imgSize * imgSize * 4];
			// A direct buffer is used so the pixels can be handed to glTexImage2D.
			ByteBuffer textureBuffer = ByteBuffer.allocateDirect(textureData.length);
			// A read error or a short file leaves the texture as it was.
			new DataInputStream( inStream ).readFully( textureData );

			textureBuffer.position(0);
			textureBuffer.put(textureData);

			// Rewinds after put so GL reads from the first pixel rather than from the end.
			textureBuffer.position(0);
			IntBuffer intBuf = textureBuffer.asIntBuffer();
			intBuf.position(0);
			// An alignment of 1 makes GL read rows with no padding between them.
			GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mPhotoTexName[unTexNo]);

			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, imgSize, imgSize,
					0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, textureBuffer);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
