package app.goodsdetail

import goodsdetail.GoodsDetailActions

/** The handler GoodsDetailInterface hands the page's calls to. */
typealias GetTelriLorInfoUseCase = GoodsDetailActions

fun GetTelriLorInfoUseCase.finishGoodsDetail() = requestLoad()

fun GetTelriLorInfoUseCase.reloadPreviousGoodsDetail() = requestRetry()
