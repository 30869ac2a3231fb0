/*
 * Keeps the very list the caller passes, with no copy, or a new empty list for null, and items
 * hands that same list out. Changes made through items therefore need a notify call from the
 * caller before they show. A null context throws at construction because of the !!.
 */
package get.follower.follow4follow.instagram.like4like.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * Binds each item of mData into a row inflated from layoutId; subclasses fill the row in convert.
 */
abstract class BaseAdapter<T>(context: Context?, data: ArrayList<T>?, private val layoutId: Int) :
        RecyclerView.Adapter<BaseViewHolder>() {

    protected val mContext: Context = context!!
    protected val mData: ArrayList<T> = data ?: ArrayList()

    val items: ArrayList<T>
        get() = mData

    abstract fun convert(holder: BaseViewHolder?, item: T?, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The item and the position passed to convert always match, since both come from the same
        // index.
        convert(holder, mData[position], position)
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
