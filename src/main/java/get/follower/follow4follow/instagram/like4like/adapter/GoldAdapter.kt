/*
 * Shows the gold packs for sale with their amount and price, and starts a purchase when a pack is
 * tapped. The context must be a ShopActivity. Its storeConnection receives a ProductItem built
 * from the pack's id, the companion's public key and the app package name.
 */
package get.follower.follow4follow.instagram.like4like.adapter

import android.content.Context
import android.view.View
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.activity.ShopActivity
import get.follower.follow4follow.instagram.like4like.activity.a.ProductItem
import get.follower.follow4follow.instagram.like4like.base.BaseAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseViewHolder
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener
import get.follower.follow4follow.instagram.like4like.b.GoldItem
import java.util.ArrayList

class GoldAdapter(context: Context?, list: ArrayList<GoldItem>?, layoutId: Int) : BaseAdapter<GoldItem>(context, list, layoutId),OnItemChildClickListener<Any>{
    private var shopActivity = context as ShopActivity

    companion object {
        /**
         * Gives code outside the adapter read access to the key, which is private.
         */
        fun getPublicKey(): String {
            return publicKey
        }

        // Public key handed over with every purchase request
        private var publicKey = "YOUR_BASE64_PUBLIC_KEY"
    }

    override fun convert(holder: BaseViewHolder?, item: GoldItem?, position: Int) {
        holder!!.setText(R.id.tv_gold,"${item!!.amount}")
        // The first $ is a literal dollar sign before the interpolated price, so a price of 0.99
        // shows as "$0.99".
        holder.setText(R.id.tv_gold_pic,"$${item.price}")
        holder.setOnItemChildClickListener(this,R.id.ll_gold_item)
    }

    override fun onChildClick(view: View?, position: Int, t: Any?) {
       when(view!!.id){
           R.id.ll_gold_item ->{
               // The pack id must be non-null, or the !! throws before any purchase starts.
               shopActivity.storeConnection
                       .purchase(ProductItem(mData[position].id!!, publicKey, mContext.packageName))
           }
       }
    }
}
