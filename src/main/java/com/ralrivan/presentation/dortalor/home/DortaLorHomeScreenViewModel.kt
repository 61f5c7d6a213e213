package com.ralrivan.presentation.dortalor.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coroutine.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import repository.UserRepository
import repository.WCarePeriodRepository
import usecase.GetWCarePeriodDataUseCase

/*
 * DortaLor 홈화면의 생리 데이터와 관련된 DATA 업무를 담당합니다.
 *
 * */
class DortaLorHomeScreenViewModel(
    private val userRepository: UserRepository,
    private val dortaLorPeriodRepository: WCarePeriodRepository,
    private val getDortaLorPeriodDataUseCase: GetWCarePeriodDataUseCase,
) : ViewModel() {

    /**
     * There is no replay, so an emit made while nothing collects is lost.
     */
    private val _periodState = MutableSharedFlow<Boolean>()
    val periodState: SharedFlow<Boolean> = _periodState

    // 유저 로그인여부를 반환합니다.
    fun isLoggedIn() = userRepository.isLoggedIn()

    /* 생리 리스트를 가져옵니다.
    * 값을 받을 때마다 periodState 로 true 를 보내며, 오류는 무시됩니다.
    * */
    fun loadPeriod() {
        // Each call starts another collection, and all of them are cancelled with viewModelScope.
        viewModelScope.launch {
            // After an error, collection simply stops, so periodState never carries false.
            getDortaLorPeriodDataUseCase.execute()
                .catch { }
                .collectLatest {
                    _periodState.emit(true)
                }
        }
    }

    /* 생리 리스트가 비어 있는지 반환합니다.
    * */
    fun isPeriodEmpty() = with(dortaLorPeriodRepository.getPeriods()) {
        isEmpty()
    }
}
