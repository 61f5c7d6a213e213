package com.ralrivan.presentation.cydaria.data.model

import androidx.annotation.Keep

// The path lists remote config holds for the web screens, each a JSON object {"list": [...]}.

/** dortalorHomePathCheckList: the login and period-tracker home pages. */
@Keep
class CydaRiaWHomePathCheckListResponse(val list: List<String>)

/** norderiaUrlList: the plan-shop pages. */
@Keep
class CydaRiaNorderiaUrlListResponse(val list: List<String>)

/** categoryShopPathCheckList: the category shop pages. */
@Keep
class CydaRiaCategoryUrlCheckListResponse(val list: List<String>)

/** paramValidatorBottomUrlCheckList: the login-only pages. */
@Keep
class CydaRiaParamValidatorBottomUrlCheckListResponse(val list: List<String>)

/** shortFormPathCheckList: the pages a short-form video screen may open. */
@Keep
class CydaRiaShortFormPathCheckListResponse(val list: List<String>)

/** basicBottomUrlCheckList: the pages that need a login. */
@Keep
class CydaRiaBasicBottomUrlCheckListResponse(val list: List<String>)
