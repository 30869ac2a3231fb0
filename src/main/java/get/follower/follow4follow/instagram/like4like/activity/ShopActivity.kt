package get.follower.follow4follow.instagram.like4like.activity

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.vending.billing.StoreConnection
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.adapter.GoldAdapter
import get.follower.follow4follow.instagram.like4like.b.GoldItem
import get.follower.follow4follow.instagram.like4like.base.BaseActivity
import kotlinx.android.synthetic.main.activity_shop.*

/**
 * Lists the coin packs. A tap on one buys it through the store; the pack's coins are credited
 * only when the store reports the purchase as paid.
 */
class ShopActivity : BaseActivity(), StoreConnection.PurchaseListener {
    private val packs = arrayListOf(GoldItem("coins_100", 100, "0.99"), GoldItem("coins_550", 550, "4.99"),
            GoldItem("coins_1200", 1200, "9.99"))
    // GoldAdapter sends each purchase to this store connection.
    lateinit var storeConnection: StoreConnection
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_shop
    }

    override fun initViews() {
        storeConnection = StoreConnection(this)
        recycler_gold.layoutManager = LinearLayoutManager(this)
        recycler_gold.adapter = GoldAdapter(this, packs, R.layout.gold_item)
    }

    override fun onPurchaseFinished(productId: String, paid: Boolean) {
        val pack = packs.firstOrNull { it.id == productId }
        if (paid && pack != null) {
            addGold(pack.amount)
            Toast.makeText(this, "+" + pack.amount + " coins", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "The purchase did not go through.", Toast.LENGTH_SHORT).show()
        }
    }
}
