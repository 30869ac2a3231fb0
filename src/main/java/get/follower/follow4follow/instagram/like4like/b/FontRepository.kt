package get.follower.follow4follow.instagram.like4like.b

import java.util.ArrayList

class FontRepository {

    // fontFile names a file under assets/fonts; selected is 1 for the picked font.
    class FontItem(var fontFile: String?, var selected: Int)

    fun getFonts(): ArrayList<FontItem> {
        return arrayListOf(FontItem("DejaVuSans-Bold.ttf", 0), FontItem("DejaVuSerif.ttf", 0), FontItem("DejaVuSansMono.ttf", 0))
    }
}
