package jp.norrilor.kurousa.android.livewallpaper.MovingGlitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
        for (Object view : new Object[] { main.adView, main.buttonCustomize, main.buttonPay, main.buttonSetwp,
                main.imageView, main.textView, main.textViewCopyright, main.textViewCustomize, main.textViewPay,
                main.textViewPrivacy, main.textViewWebsite }) {
            assertNotNull(view);
        }
        assertSame(main.getRoot(), main.buttonSetwp.getParent());
        assertTrue(main.buttonPay.getText().length() > 0);

        FragmentStoryBinding story = FragmentStoryBinding.inflate(inflater);
        assertSame(story.fullscreenContentControls, story.dummyButton.getParent());
        assertNotNull(story.fullscreenContent);

        assertNotNull(FragmentStoryDetailBinding.inflate(inflater).editTextTextPersonName);

        SettingsActivityBinding settings = SettingsActivityBinding.inflate(inflater);
        assertSame(settings.getRoot(), settings.adView2.getParent());
        assertSame(settings.getRoot(), settings.settings.getParent());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            FragmentStoryDetailBinding.bind(empty);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/editTextTextPersonName"));
        }

        LinearLayout settings = SettingsActivityBinding.inflate(inflater).getRoot();
        settings.removeView(settings.findViewById(R.id.settings));
        try {
            SettingsActivityBinding.bind(settings);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: " + settings.getResources().getResourceName(R.id.settings),
                    e.getMessage());
        }
    }
}
