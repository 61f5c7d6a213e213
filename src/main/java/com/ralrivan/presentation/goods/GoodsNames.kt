package com.ralrivan.presentation.goods

/** GoodsFragment's name for its view model. */
typealias GoodsViewModel = GoodsDetailViewModel
