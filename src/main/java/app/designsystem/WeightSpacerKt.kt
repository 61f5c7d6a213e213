package app.designsystem

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 레이아웃에 수평으로 가중치가 적용된 간격을 추가하기 위한 [RowScope] 수신 스페이서/공간입니다.
 */
@Composable
fun RowScope.WeightSpacer(weight: Float): Unit =
Spacer(Modifier.weight(weight = weight))
