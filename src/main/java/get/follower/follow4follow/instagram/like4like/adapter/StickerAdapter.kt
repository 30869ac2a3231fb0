/*
 * Shows stickers as view backgrounds, with a check image over the chosen one, and lets the user
 * pick a single sticker. Each item's count records the choice: 1 for the picked sticker and 0 for
 * the others. Unlike the color and font adapters, this one notifies the host's CallBack from the
 * click handler through onStickerBeanAdded, once per tap.
 */
package get.follower.follow4follow.instagram.like4like.adapter

import android.content.Context
import android.view.View
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.base.BaseAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseViewHolder
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener
import get.follower.follow4follow.instagram.like4like.b.StickerData.StickerItem
import java.util.ArrayList

class StickerAdapter(context : Context?, list : ArrayList<StickerItem>?, layoutId : Int) : BaseAdapter<StickerItem>(context,list,layoutId),OnItemChildClickListener<Any>{

    private var callback =context as CallBack

    override fun convert(holder: BaseViewHolder?, item: StickerItem?, position: Int) {
        // Any nonzero count shows the check. Resource id 0 clears the foreground image.
        if (item!!.count!=0){
            holder!!.setImageResource(R.id.image_sticker_item,R.drawable.sticker_checked)
        }else{
            holder!!.setImageResource(R.id.image_sticker_item,0)
        }
        // The tag stores the sticker's drawable id on the view itself.
        holder.setTag(R.id.image_sticker_item,item.resId!!)
        // The sticker itself shows as the row's background, under the check.
        holder.getView(R.id.image_sticker_item).setBackgroundResource(item.resId!!)
        holder.setOnItemChildClickListener(this,R.id.image_sticker_item)
    }

    override fun onChildClick(view: View?, position: Int, t: Any?) {
        when(view!!.id){
            R.id.image_sticker_item ->{
                for ((i,sticker) in mData.withIndex()){
                    // The callback runs inside the loop only for the tapped index, so it fires
                    // exactly once per tap and before the list is redrawn.
                    sticker.count = if (i==position){
                        callback.onStickerBeanAdded(mData[position])
                        1
                    }else{
                        0
                    }
                }
                notifyDataSetChanged()
            }
        }
    }
}
