package app.result2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

// 값은 Success로 감싸고, 시작 시 Loading, 예외 발생 시 Error를 방출
fun <T> Flow<T>.asResultFlow(): Flow<Resource<T>> {
    // Wrapping runs upstream of catch, so a failure during collection ends the flow with one
    // Error.
    return flow<Resource<T>> { collect { emit(Resource.Success(it)) } }
        .onStart {
            emit(Resource.Loading)
        }
        .catch { exception -> emit(Resource.Error(exception)) }
}
