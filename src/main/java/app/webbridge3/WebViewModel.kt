package app.webbridge3

import androidx.lifecycle.SavedStateHandle
import app.validation.UrlValidator2
import app.webfragment.BaseWebViewModel
import com.ralrivan.data.repository.LocationRepository
import com.ralrivan.data.repository.SyncRepository

/**
 * 웹뷰 화면 ViewModel
 *
 * 공통 동작은 [BaseWebViewModel]이 처리하며, 이 클래스는 추가 로직 없이 의존성을 전달합니다.
 *
 * @param appConfigRepository 앱 설정 저장소
 * @param urlValidator URL 유효성 검증기
 * @param userRepository 사용자 정보 저장소
 * @param savedStateHandle 저장 상태 핸들
 */
class WebViewModel @javax.inject.Inject constructor(
    appConfigRepository: LocationRepository,
    urlValidator: UrlValidator2,
    userRepository: SyncRepository,
    savedStateHandle: SavedStateHandle
) : BaseWebViewModel (appConfigRepository, urlValidator, userRepository, savedStateHandle)
