/*
 * Checks under Robolectric that each generated binding class inflates its layout with every view
 * field set, that the main screen laid out at a fixed size keeps its children on screen and apart,
 * and that bind throws a NullPointerException naming the required view it could not find.
 */
package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding.ActivityMainBinding;
import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding.FragmentStoryBinding;
import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding.FragmentStoryDetailBinding;
import jp.norrilor.kurousa.android.livewallpaper.MovingGlitter.databinding.SettingsActivityBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyBindingInflatesItsLayoutWithAllViews() {
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        // Each view field that the main binding exposes must have been found in the inflated
        // layout.
        for (Object view : new Object[] { main.adView, main.buttonCustomize, main.buttonPay, main.buttonSetwp,
                main.imageView, main.textView, main.textViewCopyright, main.textViewCustomize, main.textViewPay,
                main.textViewPrivacy, main.textViewWebsite }) {
            assertNotNull(view);
        }
        // buttonSetwp sits directly in the root ConstraintLayout, not in a nested group.
        assertSame(main.getRoot(), main.buttonSetwp.getParent());
        assertTrue(main.buttonPay.getText().length() > 0);
        // laid out on a 1080 x 1920 screen, the views stand apart and within it
        ConstraintLayout root = main.getRoot();
        // EXACTLY specs force the root to 1080 x 1920 whatever its layout params say; layout must
        // follow measure so that each child gets its left, top, right and bottom.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Each child is checked against the screen and against every earlier child, so each pair
        // is compared once; Rect.intersects needs a strict overlap, so children at 0..100 and
        // 100..200 on one axis still pass.
        for (int i = 0; i < root.getChildCount(); i++) {
            Rect bounds = boundsOf(root.getChildAt(i));
            assertTrue(bounds.toShortString(), new Rect(0, 0, 1080, 1920).contains(bounds));
            for (int j = 0; j < i; j++) {
                assertFalse(i + " overlaps " + j, Rect.intersects(bounds, boundsOf(root.getChildAt(j))));
            }
        }
        // The image view must get its drawable from the layout.
        assertNotNull(main.imageView.getDrawable());

        FragmentStoryBinding story = FragmentStoryBinding.inflate(inflater);
        assertSame(story.fullscreenContentControls, story.dummyButton.getParent());
        assertNotNull(story.fullscreenContent);

        assertNotNull(FragmentStoryDetailBinding.inflate(inflater).editTextTextPersonName);

        SettingsActivityBinding settings = SettingsActivityBinding.inflate(inflater);
        // Both adView2 and the settings container are direct children of the root.
        assertSame(settings.getRoot(), settings.adView2.getParent());
        assertSame(settings.getRoot(), settings.settings.getParent());
    }

    /**
     * Bounds in the parent's coordinates, meaningful only once layout has run.
     */
    private static Rect boundsOf(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        // A layout with no children, so the first required view that bind looks up is already
        // missing.
        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            FragmentStoryDetailBinding.bind(empty);
            fail();
        } catch (NullPointerException e) {
            // Only the suffix is checked, since the message carries the full resource name with
            // its package part in front.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/editTextTextPersonName"));
        }

        // The full layout with only the settings view removed, so that is the one view bind cannot
        // find.
        LinearLayout settings = SettingsActivityBinding.inflate(inflater).getRoot();
        settings.removeView(settings.findViewById(R.id.settings));
        try {
            SettingsActivityBinding.bind(settings);
            fail();
        } catch (NullPointerException e) {
            // The exact message is the fixed prefix followed by the name that getResourceName
            // gives for the ID.
            assertEquals("Missing required view with ID: " + settings.getResources().getResourceName(R.id.settings),
                    e.getMessage());
        }
    }
}
