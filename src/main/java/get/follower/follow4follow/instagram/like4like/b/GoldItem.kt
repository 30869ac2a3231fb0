package get.follower.follow4follow.instagram.like4like.b

// A coin pack in the shop: the store's product id, the coins it gives and its price in dollars.
class GoldItem(var id: String?, var amount: Int, var price: String)
