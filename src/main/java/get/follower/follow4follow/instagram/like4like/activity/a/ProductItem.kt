package get.follower.follow4follow.instagram.like4like.activity.a

// What a purchase asks the store for.
class ProductItem(val productId: String, val publicKey: String, val packageName: String)
