/*
 * Tests ButtonMenu on a LinearLayout row. addButton adds an icon, if the current image name has a
 * drawable, followed by a label for each button. The icon uses the last setImageSize and
 * setImageName values. Both views get the click listener. The text size is one value for the whole
 * menu, fitted from the label list given to the constructor and the 300 width bound.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ButtonMenuTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void addsTheNamedIconThenTheLabelAndKeepsItsSettings() {
		LinearLayout row = new LinearLayout(ctx);
		// The labels may carry HTML markup, which the shown text drops, so "<b>JOGAR</b>" is
		// displayed as JOGAR.
		ButtonMenu menu = new ButtonMenu(ctx, 1080, Arrays.asList("<b>JOGAR</b>", "Outro"), 300);
		menu.setImageSize(40);
		menu.setImageName("icono_play");
		final int[] clicks = {0};
		menu.addButton(row, "<b>JOGAR</b>", new View.OnClickListener() {
			public void onClick(View v) {
				clicks[0]++;
			}
		});
		menu.addButton(row, "Outro", null);
		// With a name that has no drawable, the next button gets no icon at all, only its label.
		menu.setImageName("nao_existe");
		menu.addButton(row, "Sem icone", null);

		// JOGAR and Outro each add an icon and a label, which makes 4 children, and Sem icone adds
		// only a label: 5 in all.
		assertEquals(5, row.getChildCount());
		ImageView icon = (ImageView) row.getChildAt(0);
		assertEquals(ResourceUtils.getDrawableId(ctx, "icono_play"), shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(40, icon.getLayoutParams().width);
		TextView label = (TextView) row.getChildAt(1);
		assertEquals("JOGAR", label.getText().toString());
		// The listener sits on both the label and the icon, so two clicks count 2.
		label.performClick();
		icon.performClick();
		assertEquals(2, clicks[0]);
		assertTrue(row.getChildAt(2) instanceof ImageView);
		// A null listener leaves Outro's label not clickable.
		assertFalse(row.getChildAt(3).isClickable());
		assertEquals("Sem icone", ((TextView) row.getChildAt(4)).getText().toString());
	}

	@Test
	public void oneTextSizeMakesTheLongestLabelFit() {
		String longLabel = "Um rotulo bem mais comprido que os outros<br>e outra linha";
		// The long label has a <br>, so it takes two lines. Both labels in this menu share one
		// text size, fitted to the longest. A menu whose only label is short gets a larger size.
		ButtonMenu menu = new ButtonMenu(ctx, 1080, Arrays.asList("Curto", longLabel), 300);
		ButtonMenu shortMenu = new ButtonMenu(ctx, 1080, Arrays.asList("Curto"), 300);
		LinearLayout row = new LinearLayout(ctx);
		menu.addButton(row, "Curto", null);
		menu.addButton(row, longLabel, null);
		shortMenu.addButton(row, "Curto", null);

		float size = ((TextView) row.getChildAt(0)).getTextSize();
		assertEquals(size, ((TextView) row.getChildAt(1)).getTextSize(), 0.01);
		assertTrue(((TextView) row.getChildAt(2)).getTextSize() > size);
		// getTextWidth keeps even the longest label within the 300 bound, and getTextHeight grows
		// with the second line.
		assertTrue(menu.getTextWidth(longLabel) <= 300);
		assertTrue(menu.getTextHeight(longLabel) > menu.getTextHeight("Curto"));
	}
}
