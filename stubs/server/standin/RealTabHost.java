/*
 * Host configuration (robolectric.properties): Robolectric's own TabHost shadow fakes the widget (it puts the tab
 * indicators outside the TabWidget and never changes to the first tab). This shadow fakes nothing, so the
 * framework's real TabHost runs, as on a device.
 */
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The same for its TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
