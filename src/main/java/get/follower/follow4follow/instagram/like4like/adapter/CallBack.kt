package get.follower.follow4follow.instagram.like4like.adapter

import get.follower.follow4follow.instagram.like4like.b.ColorRepository
import get.follower.follow4follow.instagram.like4like.b.FontRepository
import get.follower.follow4follow.instagram.like4like.b.StickerData

// What the colour, font and sticker lists report to the editor that hosts them.
interface CallBack {
    fun onTextColorPicked(colorItem: ColorRepository.ColorItem)

    fun onFontPicked(fontItem: FontRepository.FontItem)

    fun onStickerBeanAdded(bean: StickerData.StickerItem)
}
