package get.follower.follow4follow.instagram.like4like.b

import java.util.ArrayList

class ColorRepository {

    // color is a string that Color.parseColor accepts; selected is 1 for the picked colour.
    class ColorItem(var color: String?, var selected: Int)

    fun getColors(): ArrayList<ColorItem> {
        return arrayListOf(ColorItem("#000000", 0), ColorItem("#FFFFFF", 0), ColorItem("#E53935", 0),
                ColorItem("#43A047", 0), ColorItem("#1E88E5", 0), ColorItem("#FFC107", 0))
    }
}
