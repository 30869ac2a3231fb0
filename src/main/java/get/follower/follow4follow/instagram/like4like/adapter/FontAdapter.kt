/*
 * Shows a list of fonts and keeps a single selected one. Each row's label is drawn in its own
 * typeface, loaded from the app assets. The selected row shows a check icon and black text, and
 * the other rows are grey. Binding a selected row reports it through the host's
 * CallBack.onFontPicked. A tap rewrites every item's flag and redraws the whole list.
 */
package get.follower.follow4follow.instagram.like4like.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.base.BaseAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseViewHolder
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener
import get.follower.follow4follow.instagram.like4like.b.FontRepository.FontItem
import java.util.ArrayList

class FontAdapter(context: Context?, list: ArrayList<FontItem>?, layoutId: Int) : BaseAdapter<FontItem>(context, list, layoutId),OnItemChildClickListener<Any>{

    private var callback = context as CallBack

    override fun convert(holder: BaseViewHolder?, item: FontItem?, position: Int) {
        // The asset path is "fonts/" plus fontFile, and a new typeface is created on every bind.
        val typeface = Typeface.createFromAsset(mContext.assets,"fonts/"+item!!.fontFile)
        holder!!.setTypeface(R.id.tv_fonts,typeface)
        if (item.selected==1){
            callback.onFontPicked(item)
            holder.setVisibility(R.id.image_font_check,View.VISIBLE)
            (holder.getView(R.id.tv_fonts) as TextView).setTextColor(Color.parseColor("#000000"))
        }else{
            // INVISIBLE keeps the check's space in the layout, so rows do not shift when the
            // selection moves.
            holder.setVisibility(R.id.image_font_check,View.INVISIBLE)
            (holder.getView(R.id.tv_fonts) as TextView).setTextColor(Color.parseColor("#8B8B8B"))
        }
        holder.setOnItemChildClickListener(this,R.id.tv_fonts)
    }

    override fun onChildClick(view: View?, position: Int, t: Any?) {
        when(view!!.id){
            R.id.tv_fonts ->{
                for ((i,font) in mData.withIndex()){
                   font.selected = if (i==position) 1 else 0
                }
                // The previous pick's position is not tracked, so every row is redrawn. Rebinding
                // the chosen row is what fires onFontPicked.
                notifyDataSetChanged()
            }
        }
    }
}
