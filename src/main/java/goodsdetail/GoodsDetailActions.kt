package goodsdetail

/** The goods-detail page's own calls (GoodsDetailInterface), answered by its view model. */
interface GoodsDetailActions {
    /** finishGoodsDetailScreen: close the screen. */
    fun requestLoad()

    /** reloadPreviousGoodsDetailScreen: the screen below reloads when this one closes. */
    fun requestRetry()
}
