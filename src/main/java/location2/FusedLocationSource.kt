/*
 * Wraps the fused location provider in two callback flows that check for fine or coarse location
 * permission, issue a one-shot request and turn the task's success, failure or cancellation into a
 * LocationResult before closing the flow. Both flows end in awaitClose, so a collector completes
 * once close is called from a listener, the permission branch or the catch block. The
 * current-location flow also races an optional timeout coroutine against the task, uses a shared
 * result variable so only the first outcome is sent, and cancels the request through a token when
 * the flow closes.
 */
package location2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FusedLocationSource @Inject constructor(
    @ApplicationContext private val context: Context,
) : LocationManager2 {

    /**
     * Created once per instance from the injected context and shared by both flows.
     */
    private val fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    @SuppressLint("MissingPermission")
    override fun getLastLocation(
        maxAge: Long?
    ): Flow<LocationResult> = callbackFlow {
        try {
            // The check fails only when both fine and coarse are denied; granting either one lets
            // the request through, and a denial emits NoPermission without touching the client.
            if (
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                trySend(LocationResult.NoPermission)
                close()
            } else {
                val request2 = LastLocationRequest.Builder()
                // A null maxAge becomes Long.MAX_VALUE, so a cached fix of any age is accepted.
                request2.setMaxUpdateAgeMillis(maxAge ?: Long.MAX_VALUE)
                val request = request2.build()

                // The listeners run after this block has reached awaitClose; a success can carry a
                // null location when no cached fix exists, which Success passes on as is.
                fusedClient.getLastLocation(request)
                    .addOnSuccessListener { location ->
                        trySend(LocationResult.Success(location))
                        close()
                    }
                    .addOnFailureListener { error ->
                        trySend(LocationResult.Error(error))
                        close()
                    }
                    .addOnCanceledListener {
                        // Cancellation carries no throwable, so it is reported as Error(null).
                        trySend(LocationResult.Error(null))
                        close()
                    }
            }
        } catch (t: Throwable) {
            trySend(LocationResult.Error(t))
            close()
        }

        // Keeps the flow open until a listener calls close; without it callbackFlow would end the
        // block while the task is still pending and throw IllegalStateException.
        awaitClose {  }
    }


    @SuppressLint("MissingPermission")
    override fun getCurrentLocation(
        timeout: Long?,
        maxCacheAge: Long?
    ): Flow<LocationResult> = callbackFlow {
        // Records the first outcome sent; the timeout coroutine and all three listeners check it,
        // so a later outcome only closes the flow instead of emitting a second value.
        var result: LocationResult? = null
        val cancellationSource = CancellationTokenSource()
        try {
            if (
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_FINE_LOCATION"
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                trySend(LocationResult.NoPermission)
                close()
            } else {
                val request = CurrentLocationRequest.Builder()
                // The request is capped at 30 seconds whatever the timeout argument is, and a null
                // maxCacheAge accepts cached fixes up to 10 seconds old.
                request.setDurationMillis(30_000L)
                request.setMaxUpdateAgeMillis(maxCacheAge ?: 10_000L)
                request.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                val request2 = request.build()

                // With timeout 5000 and no fix after 5 s, delay returns, result is still null,
                // Error(null) is sent and stored, and close ends the flow. If a fix came first,
                // the listener's close ends the producer scope and cancels this coroutine.
                if (timeout != null) {
                    // Emits an error if nothing arrived in time and closes the flow
                    launch {
                        delay(timeout)
                        if (result == null) {
                            trySend(LocationResult.Error(null).also {
                                result = it
                            })
                        }
                        close()
                    }
                }

                // The request ends through its own duration or when the flow closes and the token
                // is cancelled.
                fusedClient.getCurrentLocation(request2, cancellationSource.token)
                    .addOnSuccessListener { location ->
                        if (result == null) {
                            trySend(LocationResult.Success(location).also {
                                result = it
                            })
                        }
                        close()
                    }
                    .addOnFailureListener { error ->
                        if (result == null) {
                            trySend(LocationResult.Error(error).also {
                                result = it
                            })
                        }
                        close()
                    }
                    .addOnCanceledListener {
                        if (result == null) {
                            trySend(LocationResult.Error(null).also {
                                result = it
                            })
                        }
                        close()
                    }
            }
        } catch (t: Throwable) {
            trySend(LocationResult.Error(t))
            close()
        }

        // Cancelling the token on close stops a pending request whether the flow ended by timeout,
        // by result or by the collector cancelling.
        awaitClose { cancellationSource.cancel() }
    }

    companion object
}
