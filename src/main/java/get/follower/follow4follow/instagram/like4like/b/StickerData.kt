package get.follower.follow4follow.instagram.like4like.b

import get.follower.follow4follow.instagram.like4like.R
import java.util.ArrayList

object StickerData {

    // resId is the sticker's drawable; count is 1 for the row that is checked.
    class StickerItem(var resId: Int?, var count: Int)

    fun getStickerItems(): ArrayList<StickerItem> {
        return arrayListOf(StickerItem(R.drawable.sticker_1, 0), StickerItem(R.drawable.sticker_2, 0), StickerItem(R.drawable.sticker_3, 0))
    }
}
