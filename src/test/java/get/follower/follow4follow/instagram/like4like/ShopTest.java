/*
 * Tests the coin shop's three packs and how a purchase changes the shared coin balance, with the
 * store's answer switched through StoreConnection.setPaidForTest. One test buys while unpaid and
 * expects nothing credited. The other starts an editor with no coins, buys pack 1 while paid, and
 * checks that the editor then offers the save.
 */
package get.follower.follow4follow.instagram.like4like;

import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.click;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.coins;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.idle;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.launchEditor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.StoreConnection;

import get.follower.follow4follow.instagram.like4like.activity.ShopActivity;
import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The paid switch is set through a static call, so it is turned back to unpaid after every
     * test.
     */
    @After
    public void storeAnswersUnpaidAgain() {
        StoreConnection.setPaidForTest(false);
    }

    /**
     * Each call builds a new shop activity and returns its pack list.
     */
    private static RecyclerView packs() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        return shop.findViewById(R.id.recycler_gold);
    }

    private static String text(RecyclerView packs, int row, int viewId) {
        return ((TextView) packs.getChildAt(row).findViewById(viewId)).getText().toString();
    }

    @Test
    public void anUnpaidPurchaseCreditsNothing() {
        RecyclerView packs = packs();
        assertEquals(3, packs.getChildCount());
        assertEquals("100", text(packs, 0, R.id.tv_gold));
        assertEquals("$0.99", text(packs, 0, R.id.tv_gold_pic));
        packs.getChildAt(0).performClick();
        idle();
        // An unpaid purchase shows a toast and leaves the balance at 0.
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, coins());
    }

    @Test
    public void aPaidPurchaseCreditsItsPackOnceAndLetsASaveGoAhead() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        click(editor, R.id.image_setting);
        click(editor, R.id.ll_save_now);
        assertEquals("You don’t have enough coins, would like get more?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        StoreConnection.setPaidForTest(true);
        RecyclerView packs = packs();
        // Row 1 takes the balance from 0 to exactly 550, so the pack was credited once.
        packs.getChildAt(1).performClick();
        idle();
        assertEquals(550, coins());

        // The editor was started before the purchase and now shows the price dialog, so it reads
        // the balance when the button is clicked.
        click(editor, R.id.ll_save_now);
        assertEquals(" Photo will Cost 50 Coins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
