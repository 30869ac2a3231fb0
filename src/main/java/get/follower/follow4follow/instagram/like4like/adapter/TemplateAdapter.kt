/*
 * Shows template images, where each list item is a drawable resource id, and opens
 * StickerAndTextActivity for the tapped template. The context must be a TemplateActivity. It
 * launches the editor for a result, so the outcome returns to that activity's onActivityResult
 * with request code 1.
 */
package get.follower.follow4follow.instagram.like4like.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity
import get.follower.follow4follow.instagram.like4like.activity.TemplateActivity
import get.follower.follow4follow.instagram.like4like.base.BaseAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseViewHolder
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener
import java.util.ArrayList

class TemplateAdapter(context: Context?,list: ArrayList<Int>?,layoutId: Int): BaseAdapter<Int>(context,list,layoutId),OnItemChildClickListener<Any>{

    private val templateActivity = context as TemplateActivity

    override fun onChildClick(view: View?, position: Int, t: Any?) {

        when(view!!.id){
            // The "tem" extra carries the drawable resource id of the tapped template to the
            // editor.
            R.id.image_tem -> templateActivity.startActivityForResult(Intent(mContext,StickerAndTextActivity::class.java).putExtra("tem",mData[position]),1)
        }

    }

    override fun convert(holder: BaseViewHolder?, item: Int?, position: Int) {
        // The list item itself serves as the image resource id.
        holder!!.setImageResource(R.id.image_tem,item!!)
        holder.setOnItemChildClickListener(this,R.id.image_tem)

    }
}
