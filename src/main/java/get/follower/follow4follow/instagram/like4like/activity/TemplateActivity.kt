/*
 * Fills a two-column grid with three fixed template drawables. BaseActivity.onCreate sets
 * activity_template as the content view before it calls initViews, which is why recycler_template
 * can already be found here.
 */
package get.follower.follow4follow.instagram.like4like.activity

import androidx.recyclerview.widget.GridLayoutManager
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.adapter.TemplateAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseActivity
import kotlinx.android.synthetic.main.activity_template.*

/**
 * The launcher: the list of templates. A tap opens the editor with that template.
 */
class TemplateActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_template
    }

    override fun initViews() {
        recycler_template.layoutManager = GridLayoutManager(this, 2)
        // The adapter's items are the drawable resource ids themselves, and each cell is inflated
        // from template_item.
        recycler_template.adapter = TemplateAdapter(this,
                arrayListOf(R.drawable.template_1, R.drawable.template_2, R.drawable.template_3), R.layout.template_item)
    }
}
