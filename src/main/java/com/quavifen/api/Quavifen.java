/*
 * Runs a client-side wait queue against a remote service. Static entry points take the shared
 * default instance or one of 20 numbered instances, set the service and action IDs and callbacks,
 * and start a worker thread. Begin loads properties and requests entry through commandClient_;
 * while the response code is Continue it waits out the server's TTL, reports progress, and asks
 * again, then maps the final code to an EvnetCode that notice() delivers to up to two Listeners
 * and two Handlers. AliveNotice repeats keep-alive requests and End returns the key, each on its
 * own thread, with failed requests retried in _run. Three static lock-guarded sets keyed "sid_aid"
 * stop a second BEGIN, ALIVE or END for the same pair while one is running, and the workers remove
 * the key as they finish.
 */
package com.quavifen.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;

import com.quavifen.api.http.Client;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances are normally reached through getGlobalInstance() or getGlobalInstance(nid) rather than
 * built directly. Each instance holds its own property clone, command client, callbacks and
 * worker-thread references. The static sets, their locks and runCommand are shared by all
 * instances.
 */
public class Quavifen
{

    //region Listener, Handler, Listener
    public interface Listener
    {
        /**
         * Called on the worker thread that runs notice(), synchronously, with this instance and
         * the code after error-bypass substitution. noticeListener swallows anything the listener
         * throws, so a failing listener does not stop the second listener or the handlers.
         */
        void quavifenMessage(Quavifen quavifen, EvnetCode code);
    }

    /**
     * Every one of the 21 constants falls into exactly one of isContinue, isSuccess, isStop,
     * isError and isBlocking, so a receiver can branch on those five predicates without a default
     * case. Listeners get the constant itself; Handlers get only value() in Message.what.
     */
    public enum EvnetCode
    {
        //Continue(국문)] On Listener 이용시 Listener로 Callback 됩니다. On Handler 이용시 Handler로 Callback 됩니다.
        Success(200), Continue(201), UserStop(203), NotUsed(204), ContinueInterval(211), Bypass(300), Block(301), IpBlock(302), ExpressNumber(303),
        ErrorService(500), ErrorBypass(980), ErrorLoadProperty(981), ErrorNoExistProperty(990), ErrorGetTIDCheckEnter(991), ErrorCheckEnter(992),
        ExceptionCheckEnter(993), ErrorReturnKey(994), ErrorAliveNotice(995), ErrorSystem(999), UnknownEventCode(1000), ErrorTimeout(2000);

        /**
         * All 21 values are distinct, so toEnum and the value comparisons in the predicates pick
         * out exactly one constant.
         */
        private int value_;
        /**
         * This is mutable state on an enum constant. Every Quavifen instance and every worker
         * thread reads and writes the same field through notice().
         */
        private Code error_code_ = Code.None;


        EvnetCode(int value)
        {
            value_ = value;
        }


        /**
         * Scans every constant linearly and never returns null. For example, 302 gives IpBlock and
         * 250 gives UnknownEventCode, which isError treats as an error.
         */
        public static EvnetCode toEnum(int input)
        {
            EvnetCode[] objVals = EvnetCode.values();
            for (int i = 0; i < objVals.length; ++i )
            {
                if (objVals[i].value() == input)
                    return objVals[i];
            }
            return EvnetCode.UnknownEventCode;
        }


        /**
         * Any parse failure, including null, an empty string, surrounding spaces or a value
         * outside int range, is caught and mapped to UnknownEventCode instead of propagating.
         */
        public static EvnetCode toEnum(String input)
        {
            try{
                return toEnum(Integer.parseInt(input));
            }catch (Exception e){
                return EvnetCode.UnknownEventCode;
            }

        }


        public int value()
        {
            return value_;
        }


        /**
         * notice() calls this just before it dispatches to callbacks, so a Listener running
         * synchronously can read the matching detail through getErrorCcode().
         */
        public void setErrorCcode(Code error_code)
        {
            error_code_ = error_code;
        }


        public Code getErrorCcode()
        {
            return error_code_;
        }


        //Continue(국문)] continue 또는 제어페이지 체크 interval
        public boolean isContinue()
        {
            // The comparison uses numbers rather than identity. Because the values are distinct,
            // the result is the same as testing this == Continue || this == ContinueInterval.
            if ((value_ == Continue.value()) || (value_ == ContinueInterval.value()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }


        //Success(국문)] 대기열이 없거나 대기중인 상태, 또는 서비스 시작 상태
        public boolean isSuccess()
        {
            // Five codes count as success: Success, NotUsed, Bypass, ErrorBypass and
            // ExpressNumber. NotUsed is what Begin reports when the property is in bypass mode,
            // and ErrorBypass is what notice() substitutes for error codes when the property
            // enables error bypass.
            if ((value_ == Success.value()) || (value_ == NotUsed.value()) || (value_ == Bypass.value()) || (value_ == ErrorBypass.value()) || (value_ == ExpressNumber.value()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }


        //Stop(국문)] 서비스 중지 상태
        public boolean isStop()
        {
            // Only UserStop qualifies. The Begin loops send it after StopContinue() sets the stop
            // flag.
            if ((value_ == UserStop.value()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }


        //Error(국문)] 서비스시스템 장애 에러 혹은 기타 예외에 의한 에러
        public boolean isError()
        {
            // Eleven codes qualify, including UnknownEventCode and ErrorTimeout. notice() turns
            // any of these except ErrorLoadProperty into ErrorBypass when
            // property_.isErrorBypass() is true.
            if ((value_ == ErrorService.value()) || (value_ == ErrorLoadProperty.value()) || (value_ == ErrorNoExistProperty.value()) || (value_ == ErrorGetTIDCheckEnter.value()) || (value_ == ErrorCheckEnter.value()) ||
                    (value_ == ExceptionCheckEnter.value()) || (value_ == ErrorReturnKey.value()) || (value_ == ErrorAliveNotice.value()) || (value_ == UnknownEventCode.value()) || (value_ == ErrorTimeout.value()) ||
                    (value_ == ErrorSystem.value()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }


        //Blocking(국문)]  시스템에 의한 특수 아이디 제어
        public boolean isBlocking()
        {
            // Block (301) and IpBlock (302) are the only blocking codes. They reach callers only
            // as the final mapped server response at the end of Begin.
            if ((value_ == Block.value()) || (value_ == IpBlock.value()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    //endregion


    //region [Init] Quavifen 설계
    public static final String QUAVIFEN_SDK_VERSION_STRING = "1.7.19";

    /**
     * Created lazily by getGlobalInstance() and named "default". Every static entry point that
     * takes no nid works on this one object.
     */
    private static Quavifen global_quavifen_instance_ = null;
    /**
     * Indexed directly by nid, so only 0 to 19 are valid. A larger or negative nid throws
     * ArrayIndexOutOfBoundsException, and a null Integer throws NullPointerException when it is
     * unboxed for indexing.
     */
    private static Quavifen[] quavifen_instance_ = new Quavifen[20];

    //Quavifen 중복 실행 방지를 위한 Set 선언
    private static HashSet<String> workingSet         = new HashSet<String>();
    /**
     * workingSet holds "sid_aid" keys for Begin runs in progress. The fair lock hands out access
     * in arrival order, and each check-and-add or remove is done while it is held.
     */
    private static ReentrantLock   workingMtx         = new ReentrantLock(true);
    /**
     * Keys of pairs whose keep-alive thread is running. ALIVE and ALIVE(nid) add a key, and
     * AliveNotice releases it.
     */
    private static HashSet<String> keepAliveSet       = new HashSet<String>();
    private static ReentrantLock   keepAliveMtx       = new ReentrantLock(true);
    /**
     * Keys of pairs with a key return (End) in progress. END and END(nid) add a key, and End
     * releases it.
     */
    private static HashSet<String> keyWithdrawSet     = new HashSet<String>();
    private static ReentrantLock   keyWithdrawMtx     = new ReentrantLock(true);

    /**
     * Static, so it holds the last command any instance passed to _run. notice() replays it when
     * the instance is canceled.
     */
    private static Command         runCommand;

    private String                name_            = "";
    private Property              property_        = null;
    /**
     * Either slot may be null, and noticeListener and noticeHandler skip null slots. Each BEGIN
     * overload overwrites all four slots.
     */
    private Listener              listener_first_  = null;
    private Listener              listener_second_ = null;
    private Handler               handler_first_   = null;
    private Handler               handler_second_  = null;
    /**
     * Created per instance at field initialisation and given the property object by setProperty.
     * getResponse() and the key checks in End and AliveNotice read its last response.
     */
    private CommandClient         commandClient_   = new CommandClient();
    /**
     * thread_begin_ and thread_alive_ belong to the default-path Begin and AliveNotice, while
     * thread_mbegin_ and thread_malive_ belong to the nid variants. Each StopCommand overload
     * interrupts only its own pair.
     */
    private Thread                thread_begin_    = null;
    private Thread                thread_alive_    = null;
    private Thread                thread_mbegin_   = null;
    private Thread                thread_malive_   = null;

    /**
     * Begin, End and AliveNotice reset it to false. While it is true and retry_acount is within
     * property_.getRetry(), notice() replays runCommand instead of notifying anyone.
     */
    private boolean               canceled        = false;
    /**
     * Set by StopContinue() and polled every 100 ms in the Begin wait loop. It is reset to false
     * after the first entry request succeeds, so a stop requested before that point is cleared.
     */
    private boolean               is_continue_stop_ = false;

    /**
     * Cleared at the start of each Begin loop, updated from every Continue response, and counted
     * once per notice() through acountNotice().
     */
    private ContinueData          continue_data_   = new ContinueData();
    public HttpURLConnection connection;
    /**
     * Counts failed attempts in _run and is not reset on success. Failures in successive _run
     * calls within one Begin therefore add up toward property_.getRetry(). Begin resets it, and
     * _run resets it after leaving doze or airplane mode.
     */
    public int retry_acount;

    //endregion


    //region Lite Usage Static Call
    //Lite Usage Static Call

    //Define Property(Options) By Hard Coding
    public static Quavifen INIT(String service_id, String action_id)
    {
        DLog.wtf("--");
        Quavifen nfl = getGlobalInstance();
        // End runs before the new IDs are set, so its synchronous checks see the previous
        // session's property and response. INIT starts nothing; BEGIN does that.
        nfl.End();
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        return nfl;
    }


    /**
     * Returns the default instance, creating it on the first call.
     */
    public static Quavifen GET()
    {
        return getGlobalInstance();
    }


    //Execute Link
    public static Quavifen BEGIN(final String service_id, final String action_id, final Listener listener1, final Listener listener2)
    {
        // checkWorking tests for and records "sid_aid" in one locked step. A null return tells the
        // caller a Begin for this pair is already running, and nothing about the running one is
        // changed.
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        DLog.d("function LL() start");

        Quavifen nfl = getGlobalInstance();
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        // Both listener slots are filled and both handler slots cleared, so handlers left from an
        // earlier BEGIN on this shared instance stop receiving events.
        nfl.setListener(listener1, true);
        nfl.setListener(listener2, false);
        nfl.setHandler(null, true);
        nfl.setHandler(null, false);
        nfl.Begin();
        DLog.d("function LL(nid) end");
        return nfl;
    }


    /**
     * The listener goes into the first listener slot and the handler into the second handler slot.
     * The other two slots are cleared.
     */
    public static Quavifen BEGIN(final String service_id, final String action_id, final Listener listener, final Handler handler)
    {
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        DLog.d("function LH() start");

        Quavifen nfl = getGlobalInstance();
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.setListener(listener, true);
        nfl.setListener(null, false);
        nfl.setHandler(null, true);
        nfl.setHandler(handler, false);
        nfl.Begin();
        DLog.d("function LH() end");
        return nfl;
    }


    /**
     * Mirror of the previous overload: the handler takes the first handler slot and the listener
     * the second listener slot.
     */
    public static Quavifen BEGIN(final String service_id, final String action_id, final Handler handler1, final Listener listener)
    {
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        Quavifen nfl = getGlobalInstance();
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.setListener(null, true);
        nfl.setListener(listener, false);
        nfl.setHandler(handler1, true);
        nfl.setHandler(null, false);
        nfl.Begin();
        return nfl;
    }


    /**
     * Handlers only. Both listener slots are cleared, so events arrive solely as Messages whose
     * what holds EvnetCode.value().
     */
    public static Quavifen BEGIN(final String service_id, final String action_id, final Handler handler1, final Handler handler2)
    {
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        Quavifen nfl = getGlobalInstance();
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.setListener(null, true);
        nfl.setListener(null, false);
        nfl.setHandler(handler1, true);
        nfl.setHandler(handler2, false);
        nfl.Begin();
        return nfl;
    }


    //Lite Usage Key Life Maintenance
    public static void END()
    {
        Quavifen nfl = getGlobalInstance();

        // The withdraw guard keeps a second END for the same pair from starting another key return
        // while one is still running. End releases the key when it returns early or when its
        // background Complete finishes.
        if (checkKeyWithdraw(nfl.property_.getServiceID().toString(), nfl.property_.getActionID().toString()))
        {
            return;
        }

        nfl.End();
    }


    //Lite Usage Key Life Maintenance
    public static Quavifen ALIVE()
    {
        Quavifen nfl = getGlobalInstance();

        // If a keep-alive for this pair is already running, null is returned and the running
        // thread is left alone.
        if (checkKeepAlive(nfl.property_.getServiceID().toString(), nfl.property_.getActionID().toString()))
        {
            return null;
        }

        nfl.AliveNotice();
        return nfl;
    }


    /**
     * Stops only the keep-alive thread, then returns the key on a new thread so the caller does
     * not wait for the network. A failure to return the key produces an ErrorReturnKey notice.
     * Each early exit after the property check releases the withdraw guard.
     */
    public void End()
    {
        long start_time    = System.currentTimeMillis();

        DLog.d("[End][Start]");

        // b_begin is false, so a Begin loop still waiting for entry keeps running. Only the
        // keep-alive thread is interrupted.
        StopCommand(false, true);

        setCanceled(false);

        if (property_ == null)
        {
            DLog.d("[End][ End ] property is null");
            return;
        }

        if (property_.isBypass())
        {
            DLog.d("[End][ End ] property is bypass");

            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }

        if (commandClient_ == null)
        {
            DLog.d("[End][ End ] CommendClient is null");

            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }

        Response res = commandClient_.getResponse();
        // An empty key in the last response leaves nothing for Complete to return, so only the
        // withdraw guard is released.
        if ((res == null) || (res.getKey().length() < 1))
        {
            DLog.d("[End][ End ] response is null");

            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }


        try
        {

            Thread th = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Called directly rather than through _run, so a failed key return gets no
                        // retries and no doze or airplane waiting.
                        commandClient_.Complete();
                    }
                    catch (CodeException ce)
                    {
                        notice(EvnetCode.ErrorReturnKey, ce.getCode());

                        // The notice above has already run with the old loop count. notice()
                        // compares getLoopCount() with getRetry() to decide whether later
                        // callbacks are delivered.
                        property_.setLoopCount(1);
                    }
                    catch (Exception e)
                    {
                        //웹키반환 중 정체불명의 실패입니다. 메지시를 확인해 주시기 바랍니다.
                        notice(EvnetCode.ErrorReturnKey, Code.ErrorReturnKeyUnknown);

                        property_.setLoopCount(1);
                    }
                    finally
                    {
                        // Runs whether Complete succeeded or threw, so a failed return never
                        // leaves the pair blocked for the next END.
                        removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());
                    }
                }
            });
            // The thread is not stored in a field, so neither StopCommand overload can interrupt
            // it.
            th.start();

        }
        catch (Exception e)
        {

        }

        // This measures only the checks and the thread start, not the Complete call running on th.
        long elapsed_time = System.currentTimeMillis() - start_time;
        DLog.d("[End][ End ] " + elapsed_time + "ms");
    }


    /**
     * Interrupts any previous Begin and keep-alive threads of this instance, then runs the entry
     * flow on thread_begin_. It asks for a terminal ID with entry, loops while the server answers
     * Continue, and finally reports the mapped response code. Every exit of the worker releases
     * the working key taken by BEGIN.
     */
    public void Begin()
    {
        long start_time = System.currentTimeMillis();

        DLog.d("[Begin][Start]");

        //Error Code Intercept  Makes Loop Process Stop
        StopCommand(true, true);

        //Handle & Handler Notice Control Flag Init
        setCanceled(false);

        // Gives this run's _run calls the full retry budget, whatever earlier runs used up.
        retry_acount = 0;

        if (property_ == null)
        {
            DLog.d("[Begin][ End ] Property is null");

            notice(EvnetCode.ErrorNoExistProperty, Code.ErrorNoinit);

            return;
        }

        // In bypass mode no request is sent: callers get NotUsed, which isSuccess treats as
        // success, and the working key is released at once.
        if (property_.isBypass())
        {
            DLog.d("[Begin][ End ] Property is bypass");

            notice(EvnetCode.NotUsed, Code.Success);

            removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }

        // The IDs are captured here so the worker releases the same "sid_aid" key that BEGIN
        // recorded, even if a later INIT or BEGIN changes this instance's IDs while it runs.
        final Quavifen nfl = this;
        final String begin_sid = property_.getServiceID().toString();
        final String begin_aid = property_.getActionID().toString();

        // The reference lets StopCommand interrupt the thread. An interrupt during the 100 ms
        // sleeps lands in the catch below as ExceptionCheckEnter, while one during a request
        // inside _run comes back as ErrorExecution and is reported as a check-enter failure.
        thread_begin_ = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                long start_time = System.currentTimeMillis();

                DLog.d("[Begin - WorkThread][Start]");

                // A load failure is reported as ErrorLoadProperty, the one error code that
                // notice() never turns into ErrorBypass.
                if (LoadProperty.LOAD() == false)
                {
                    DLog.d("[Begin - WorkThread][ End ] Property Load Fail");

                    thread_begin_ = null;

                    //Error Code Intercept  특별히 Process 제어 명령 없음
                    //only 이용자 Master Page Call
                    notice(EvnetCode.ErrorLoadProperty, Code.ErrorPropertyLoadFail);

                    removeWorking(begin_sid, begin_aid);

                    return;
                }

                // 할당받은 단말고유ID(TID)를 이용하여 웹키를 할당 받기 위해서는 CheckEnter() 메시지를 호출해주어야 합니다.
                //1. TID 할당 진입요청
                Code code = _run(Command.GET_TID_CHK_ENTER);
                // A timeout ends the run without any notice; only the working key is released, so
                // callbacks hear nothing for this case.
                if (code.equals(Code.ErrorTimeout))
                {
                    DLog.d("[Begin - WorkThread][ End ] run Command Timeout(GET_TID_CHK_ENTER)");

                    thread_begin_ = null;

                    removeWorking(begin_sid, begin_aid);

                    return;
                }
                else if (code != Code.Success)
                {
                    DLog.d("[Begin - WorkThread][ End ] run Command GetTidCheckEnter Fail. Code : " + code);

                    thread_begin_ = null;

                    //Error Code Intercept  특별히 Process 제어 명령 없음
                    //only 이용자 Master Page Call
                    notice(EvnetCode.ErrorGetTIDCheckEnter, code);

                    removeWorking(begin_sid, begin_aid);

                    return;
                }

                // Starts the progress data fresh for this run and clears any stop request made
                // earlier.
                continue_data_.clear();
                is_continue_stop_ = false;

                // Start of the stall-check window, in whole epoch seconds.
                long notupdate_waitcount_bypass_limit_count = System.currentTimeMillis() / 1000L;
                try
                {
                    //현재 응답값이 웹키할당(Success) 상태가 아니면 즉, 서비스 통과가 아니면 Loop
                    while ((nfl.getResponse().getCode() == Code.Continue) || (nfl.getResponse().getCode() == Code.ContinueDebug))
                    {
                        //응답값에 따라 Continue 데이터를 생성
                        continue_data_.Update(nfl.getResponse());

                        //Handler & Listener 이용자 콜백
                        nfl.notice(EvnetCode.Continue, nfl.getResponse().getCode());

                        //서버가 할당한 wait time을 얻는다.
                        int ttl = nfl.getResponse().getTTL(nfl.getProperty().getMaxTTL(), 1);

                        DLog.d("[Begin - WorkThread][Waiting] ttl[" + ttl + "], sid[" + nfl.getProperty().getServiceID() + "], aid[" + nfl.getProperty().getActionID() + "]");

                        //할당받은 wait time 동안 대기
                        long chk_timeout = System.currentTimeMillis() + (ttl * 1000);
                        // Counts 100 ms sleeps so that a ContinueInterval notice goes out after
                        // every tenth one.
                        int continue_count = 0;

                        // Waits out the TTL in 100 ms steps. With ttl 3 the loop sleeps about 30
                        // times and sends ContinueInterval at counts 10, 20 and 30, roughly three
                        // progress notices per cycle.
                        while (System.currentTimeMillis() <= chk_timeout)
                        {
                            Thread.sleep(100);
                            continue_count = continue_count + 1;

                            // The stop flag is checked after each sleep, so StopContinue takes
                            // effect within about 100 ms during a wait, but not while a _run
                            // request is in progress.
                            if (is_continue_stop_)
                            {
                                //Error Code Intercept  Process 에 따른 흐름 제어
                                nfl.notice(EvnetCode.UserStop, Code.Stopping);

                                thread_begin_ = null;

                                removeWorking(begin_sid, begin_aid);

                                return;
                            }

                            if (continue_count == 10)      //1초에 한번씩 폴링
                            {
                                //Handler & Listener 이용자 콜백
                                nfl.notice(EvnetCode.ContinueInterval, nfl.getResponse().getCode());
                                continue_count = 0;
                            }
                        }

                        //2. Continue Flow시 제어페이지 호출 진입요청
                        code = _run(Command.CHK_ENTER);
                        // CHK_ENTER results are handled like the first entry request: a timeout
                        // ends the run silently and any other failure notifies ErrorCheckEnter.
                        if (code.equals(Code.ErrorTimeout))
                        {
                            DLog.d("[Begin - WorkThread][ End ] run Command Timeout(CHK_ENTER)");

                            thread_begin_ = null;

                            removeWorking(begin_sid, begin_aid);

                            return;
                        }
                        else if (code != Code.Success)
                        {
                            DLog.d("[Begin - WorkThread][ End ] run Command CHK_ENTER Fail. Code : " + code);

                            thread_begin_ = null;

                            //Error Code Intercept  특별히 Process 제어 명령 없음
                            //only 이용자 Master Page Call
                            nfl.notice(EvnetCode.ErrorCheckEnter, code);

                            removeWorking(begin_sid, begin_aid);

                            return;
                        }

                        //Continue 시 이용자가 설정한 wait time 안에 Waitcount값의 변경조건을 검사
                        long end_notupdate_waitcount_bypass_limit_count = System.currentTimeMillis() / 1000L;

                        // The check is on only when both property values are above zero. The
                        // window start is moved to the current second after every cycle, so the
                        // difference measures one wait cycle plus its request. With checktime 8,
                        // limit 5 and ttl 10, a cycle takes about 10 s, which is at least 8, so a
                        // wait count of 3 ends the run with ErrorBypass; with ttl 3 it never
                        // fires.
                        if ((property_.getNotupdateWaitcountBypassLimit() > 0) && (property_.getNotupdateWaitcountChecktime() > 0))
                        {
                            //검사 기준시간이 경과된 경우
                            if ((end_notupdate_waitcount_bypass_limit_count - notupdate_waitcount_bypass_limit_count) >= property_.getNotupdateWaitcountChecktime())
                            {
                                //변함없이 대기인원이 설정값에 만족한다면 에러처리
                                if (nfl.getResponse().getWaitCount() <= property_.getNotupdateWaitcountBypassLimit())
                                {
                                    // 웹키할당을 통해 API 서버로 요청하면서 아래와 같은 특이한 상황이 발생할 수 있습니다.
                                    //1. 할당받은 wait time 동안 중간 서비스 시스템의 장애가 발생하여 제어페이지의 응답값이 누락되거나 timeout 발생하는 경우
                                    //2. 이용자의 N/W 환경에서의 의심되는 접속 지연이 발생하는 경우
                                    // NF Loop 처리 시 이용자는 중간 서비스 시스템 장애, NW 장애, 서버 응답지연 상태로부터 신속하게 탈출할 수 있어야 합니다.

                                    thread_begin_ = null;

                                    //Error Code Intercept  특별히 Process 제어 명령 없음
                                    //only 이용자 Master Page Call
                                    nfl.notice(EvnetCode.ErrorBypass, Code.ErrorService);

                                    // The run ends as ErrorBypass with detail ErrorService, which
                                    // isSuccess counts as success.
                                    removeWorking(begin_sid, begin_aid);

                                    return;
                                }
                            }
                        }

                        //Wait time 만큼 체크
                        notupdate_waitcount_bypass_limit_count = end_notupdate_waitcount_bypass_limit_count;   //할당된 wait time 만큼 체크한다.
                    }

                    //NF 서버로 부터 응답받은 출력의 이벤트코드에 따라 Process 를 제어하거나 남는 단독사용 App 내부 모듈에서 서비스를 개시한다.
                    EvnetCode evnet_code = EvnetCode.toEnum(nfl.getResponse().getCode().value());
                    // A server ErrorSystem (999) is reported to callbacks as ErrorService (500). A
                    // server code with no matching constant arrives as UnknownEventCode.
                    if (evnet_code == EvnetCode.ErrorSystem)
                    {
                        evnet_code = EvnetCode.ErrorService;
                    }
                    // Only here does the final Success, Block, Bypass or other terminal result
                    // reach the callbacks.
                    nfl.notice(evnet_code, nfl.getResponse().getCode());
                }
                catch (Exception e)
                {
                    //Error Code Intercept	특별히 Process 제어 명령 없음
                    //only 이용자 Master Page Call
                    Code detail_code = Code.ErrorExecution;
                    DLog.d("[Begin - WorkThread][Error] Code : " + detail_code);
                    nfl.notice(EvnetCode.ExceptionCheckEnter, detail_code);
                    // Control then falls through to the release below a second time. removeWorking
                    // ignores a key that is already gone.
                    removeWorking(begin_sid, begin_aid);
                }

                thread_begin_ = null;

                long elapsed_time = System.currentTimeMillis() - start_time;

                DLog.d("[Begin - WorkThread][ End ] " + (elapsed_time) + "ms");

                // Reached after both the normal path and the catch block, so every path that
                // reaches the loop releases the key.
                removeWorking(begin_sid, begin_aid);

            }
        });

        thread_begin_.start();

        long elapsed_time = System.currentTimeMillis() - start_time;
        DLog.d("[Begin][ End ] " + (elapsed_time) + "ms");
    }


    /**
     * Needs a key in the last response, since keep-alive applies to a key already issued. It
     * repeats ALIVE_NOTICE on thread_alive_ until a request fails or the thread is interrupted,
     * sleeping 500 ms plus the response TTL between requests.
     */
    public void AliveNotice()
    {
        long start_time = System.currentTimeMillis();
        DLog.d("[AliveNotice][Start]");


        // Clears any earlier cancel so that failure notices from the loop go to callbacks rather
        // than being replayed.
        setCanceled(false);

        if (property_ == null)
        {
            DLog.d("[AliveNotice][ End ] Property is null");

            return;
        }


        if (property_.isBypass())
        {
            DLog.d("[AliveNotice][ End ] Property isbypass");

            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }

        if (commandClient_ == null)
        {
            DLog.d("[AliveNotice][ End ] CommandCLient is null");

            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }

        Response res = commandClient_.getResponse();
        if ((res == null) || (res.getKey().length() < 1))
        {
            DLog.d("[AliveNotice][ End ] response is null");

            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());

            return;
        }


        final Quavifen nfl = this;

        try
        {
            thread_alive_ = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    long start_time = System.currentTimeMillis();

                    DLog.d("[AliveNotice - WorkThread][Start]");

                    try
                    {
                        // An interrupt during the sleeps below lands in the empty catch and ends
                        // the loop without a notice. An interrupt during a request makes _run
                        // return ErrorExecution, which is reported as ErrorAliveNotice.
                        while (true)
                        {
                            // _run returns ErrorAliveNoticeExpiredTime when the reply carries no
                            // key, and that too ends the loop through this branch.
                            Code code = _run(Command.ALIVE_NOTICE);
                            if (code != Code.Success)
                            {
                                notice(EvnetCode.ErrorAliveNotice, code);

                                removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
                                break;
                            }

                            Thread.sleep(500);
                            // The TTL is in seconds. With a TTL of 30 the requests are about 30.5
                            // s apart, plus the request time.
                            Thread.sleep(nfl.getResponse().getTTL(nfl.getProperty().getMaxTTL(), 1) * 1000);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    finally
                    {
                        // Runs on every exit. After a break the keep-alive key is removed twice,
                        // which removeKeepAlive tolerates.
                        thread_alive_ = null;

                        removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
                    }

                    long elapsed_time = System.currentTimeMillis() - start_time;
                    DLog.d("[AliveNotice - WorkThread][ End ] " + (elapsed_time) + "ms");

                }
            });
            thread_alive_.start();
        }
        catch (Exception e)
        {

        }

        long elapsed_time = System.currentTimeMillis() - start_time;
        DLog.d("[AliveNotice][ End ] " + (elapsed_time) + "ms");
    }


    /**
     * Sends one command, retrying on CodeException until retry_acount exceeds
     * property_.getRetry(). Before each retry it waits out doze, waits for airplane mode to end
     * with a network back, and optionally the rest of the timeout. With retry 2 and a count
     * starting at 0, the third failure brings the count to 3 and returns the error. Any other
     * exception, including an interrupt during its sleeps, returns ErrorExecution at once with no
     * retry.
     */
    private Code _run(Command command)
    {
        try
        {
            // Stored before the request so that notice() on a canceled instance can replay the
            // command in flight. The field is static, so it holds the latest command sent by any
            // instance.
            runCommand = command;

            while (true)
            {
                long start_time = System.currentTimeMillis();
                DLog.d("[SendToNF][Start] command:" + command + ", nid:" + getProperty().getNodeID() + ", aid:" + getProperty().getActionID() + ", retry=" + retry_acount);

                try
                {
                    if (command == Command.CHK_ENTER)
                    {
                        commandClient_.CheckedEnter();
                    }
                    else if (command == Command.ALIVE_NOTICE)
                    {
                        commandClient_.AliveNotice();
                    }
                    else if (command == Command.SET_COMPLETE)
                    {
                        commandClient_.Complete();
                    }
                    else if (command == Command.GET_TID_CHK_ENTER)
                    {
                        commandClient_.GetTidCheckedEnter();
                    }
                    else
                    {
                        // An unrecognised command fails at once with ErrorNotSupport and uses no
                        // retries.
                        long elapsed_time = System.currentTimeMillis() - start_time;
                        Code code = Code.ErrorNotSupport;

                        DLog.e("[SendToNF][Error] " + (elapsed_time) + "msCodeException Code : " + code);

                        return code;
                    }

                    // Alive notice without a key means the key has expired
                    if (command == Command.ALIVE_NOTICE)
                    {
                        // Checked after the request, so it reads the reply just received. Only
                        // keep-alive treats a missing key as expiry.
                        if ((getResponse().getKey() == null) || getResponse().getKey().length() < 1)
                        {
                            long elapsed_time = System.currentTimeMillis() - start_time;
                            DLog.d("[SendToNF][ End ] " + (elapsed_time) + "ms Alive Expired Time");
                            return Code.ErrorAliveNoticeExpiredTime;
                        }
                    }

                    DLog.d("[SendToNF][ End ] " + (System.currentTimeMillis() - start_time) + "ms");
                    return Code.Success;
                }
                catch (CodeException ce)
                {
                    DLog.e("[SendToNF][Error] " + (System.currentTimeMillis() - start_time) + "msCodeException Code : " + ce.getCode() + " Msg : " + ce.getMessage());
                    Code code = ce.getCode();

                    // Polls every 500 ms with no upper bound. Resetting the count means this
                    // failure becomes the first retry, because the increment below still applies.
                    if (isDozyMode())
                    {
                        while (isDozyMode())
                        {
                            Thread.sleep(500);
                        }
                        retry_acount = 0;
                        DLog.d("set retry count 0");
                    }

                    // Waits until airplane mode is off and a Wi-Fi, cellular or Ethernet network
                    // is active. Airplane mode turning off without such a network keeps the loop
                    // going.
                    if (isAirplaneModeOn())
                    {
                        // wait until airplane mode is off and the network is back
                        while (true)
                        {
                            if (!isAirplaneModeOn())
                            {
                                DLog.d("Airplane mode off");

                                if (isInternetAvailable())
                                {
                                    DLog.d("Internet Connect OK");
                                    DLog.d("set retry count 0");
                                    retry_acount = 0;
                                    break;
                                }
                            }
                            Thread.sleep(500);
                        }
                    }

                    // start_time was taken at the top of this attempt, so the doze and airplane
                    // waits count as elapsed. With a 10 s timeout and a failure after 3 s it
                    // sleeps 7000 ms; after a 12 s attempt waitTime is negative and it retries at
                    // once.
                    if (property_.getWaitRetry())   // wait out the rest of the timeout before retrying
                    {
                        long elapsedTime = System.currentTimeMillis() - start_time;
                        long waitTime    = (property_.getTimeout() * 1000L) - elapsedTime;
                        DLog.d("[SendToNF][Retry] elapsedTime : " + elapsedTime + " waitTime : " + waitTime);

                        if (waitTime > 0)
                        {
                            Thread.sleep(waitTime);
                        }
                    }

                    retry_acount++;
                    // The count is compared after the increment, so getRetry() is the number of
                    // retries allowed beyond the first attempt.
                    if (retry_acount > property_.getRetry())
                    {
                        return code;
                    }
                }
            }// while
        }
        catch (Exception e)
        {
            Code code = Code.ErrorExecution;
            DLog.d("[SendToNF][Error] method most outside exception  Code : " + code + " Msg : " + e.getMessage());
            return code;
        }//try
    }


    /**
     * Each flag selects a thread to interrupt. The chosen reference is set to null in finally even
     * if interrupt throws, and the interrupted thread ends itself at its next sleep or request.
     */
    protected void StopCommand(boolean b_begin, boolean b_alive)
    {
        try
        {
            if (b_begin && (thread_begin_ != null))
            {
                thread_begin_.interrupt();
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (b_begin)
            {
                thread_begin_ = null;
            }
        }

        try
        {
            if (b_alive && (thread_alive_ != null))
            {
                thread_alive_.interrupt();
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (b_alive)
            {
                thread_alive_ = null;
            }
        }
    }


    /**
     * Handlers receive the code only as a number in what, and can recover the constant with
     * EvnetCode.toEnum(msg.what). obj carries this instance for access to getResponse() and
     * getContinueData(). Delivery happens on the handler's own thread after sendMessage returns.
     */
    private void noticeHandler(EvnetCode code)
    {
        if (handler_first_ != null)
        {
            try
            {
                Message message = handler_first_.obtainMessage();
                message.what = code.value();
                message.obj = this;
                handler_first_.sendMessage(message);
            }
            catch (Exception e)
            {

            }
        }
        if (handler_second_ != null)
        {
            try
            {
                Message message = handler_second_.obtainMessage();
                message.what = code.value();
                message.obj = this;
                handler_second_.sendMessage(message);
            }
            catch (Exception e)
            {

            }
        }
    }


    /**
     * Listeners run synchronously, in slot order, on the calling worker thread, so a slow listener
     * holds up the Begin loop.
     */
    private void noticeListener(EvnetCode code)
    {
        if (listener_first_ != null)
        {
            try
            {
                listener_first_.quavifenMessage(this, code);
            }
            catch (Exception e)
            {

            }
        }
        if (listener_second_ != null)
        {
            try
            {
                listener_second_.quavifenMessage(this, code);
            }
            catch (Exception e)
            {

            }
        }
    }
    //endregion




    //==============================================================================================
    //
    //                                      SUPPORT CLASS
    //
    //================================================================================= START =====
    // 상태감지[Airplane Mode]
    private boolean isAirplaneModeOn()
    {
        DLog.d("Is Airplane?");

        // Without a Context the check reports false, so _run never blocks waiting for airplane
        // mode.
        if (property_.getContext() == null)
        {

            return false;
        }

        // The setting defaults to 0 when absent, which counts as off.
        return Settings.Global.getInt(property_.getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }


    /**
     * Uses PowerManager.isDeviceIdleMode(). Without a Context it reports false, so _run does not
     * wait.
     */
    private boolean isDozyMode()
    {
        DLog.d("Is Dozy?");

        if (property_.getContext() == null)
        {
            DLog.d("No Dozy");
            return false;
        }

        PowerManager pm = (PowerManager)property_.getContext().getSystemService(Context.POWER_SERVICE);
        if (pm.isDeviceIdleMode())
        {
            DLog.d("yes Dozy");
            return true;
        }
        else
        {
            DLog.d("No Dozy");
            return false;
        }
    }


    private boolean isInternetAvailable()
    {
        // Without a Context the network is assumed available. _run reaches this only after
        // isAirplaneModeOn, which itself needs a Context.
        if (property_.getContext() == null)
        {
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager)property_.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        if (network == null)
        {
            return false;
        }

        NetworkCapabilities nw = cm.getNetworkCapabilities(network);
        if (nw == null)
        {
            return false;
        }

        // Only Wi-Fi, cellular or Ethernet transport on the active network counts. A missing
        // network or missing capabilities give false.
        return (nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Test-and-set under one lock. false means the key "sid_aid" (for example "S1_A2" for sid S1
     * and aid A2) was just added and the caller may start; true means another keep-alive already
     * holds it.
     */
    public static boolean checkKeepAlive(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            keepAliveMtx.lock();

            if (keepAliveSet.contains(key))
            {
                return true;
            }
            else
            {
                keepAliveSet.add(key);
                return false;
            }
        }
        finally
        {
            keepAliveMtx.unlock();
        }
    }


    /**
     * Idempotent: removing an absent key does nothing, so repeated releases are harmless.
     */
    public static void removeKeepAlive(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            keepAliveMtx.lock();

            if (keepAliveSet.contains(key))
            {
                keepAliveSet.remove(key);
            }
        }
        finally
        {
            keepAliveMtx.unlock();
        }
    }


    /**
     * Same test-and-set as checkKeepAlive, applied to key returns started by END.
     */
    public static boolean checkKeyWithdraw(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            keyWithdrawMtx.lock();

            if (keyWithdrawSet.contains(key))
            {
                return true;
            }
            else
            {
                keyWithdrawSet.add(key);
                return false;
            }
        }
        finally
        {
            keyWithdrawMtx.unlock();
        }
    }


    /**
     * Idempotent, like removeKeepAlive. End calls it on its early exits and after Complete
     * finishes.
     */
    public static void removeKeyWithdraw(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            keyWithdrawMtx.lock();

            if (keyWithdrawSet.contains(key))
            {
                keyWithdrawSet.remove(key);
            }
        }
        finally
        {
            keyWithdrawMtx.unlock();
        }
    }


    /**
     * Same test-and-set, applied to Begin runs. The key ignores nid, so two numbered instances
     * with the same service and action IDs cannot run Begin at the same time.
     */
    public static boolean checkWorking(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            workingMtx.lock();

            if (workingSet.contains(key))
            {
                return true;
            }
            else
            {
                workingSet.add(key);
                return false;
            }
        }
        finally
        {
            workingMtx.unlock();
        }
    }


    /**
     * Idempotent. The Begin workers call it on each exit, sometimes twice on one path.
     */
    public static void removeWorking(String sid, String aid)
    {
        String key = sid + "_" + aid;

        try
        {
            workingMtx.lock();

            if (workingSet.contains(key))
            {
                workingSet.remove(key);
            }
        }
        finally
        {
            workingMtx.unlock();
        }
    }
    //==============================================================================================
    //
    //                                      SUPPORT CLASS
    //
    //================================================================================== END ======




    //Multiple Quavifen Instance Management

    public static Quavifen GET(Integer nid)
    {
        // Returns slot nid, creating it on first use; nid must be 0 to 19.
        return getGlobalInstance(nid);
    }


    /**
     * Same as the two-listener BEGIN but on instance nid. It also stores nid as the node ID, which
     * _run logs, and runs Begin(nid), so the worker is tracked in thread_mbegin_.
     */
    public static Quavifen BEGIN(final String service_id, final String action_id, final Integer nid, final Listener listener1, final Listener listener2)
    {
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        DLog.d("function LL(nid) start");

        Quavifen nfl = getGlobalInstance(nid);

        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.getProperty().setNodeID(nid);
        nfl.setListener(listener1, true);
        nfl.setListener(listener2, false);
        nfl.setHandler(null, true);
        nfl.setHandler(null, false);
        nfl.Begin(nid);

        DLog.d("function LL(nid) end");
        return nfl;
    }


    /**
     * The listener takes the first listener slot and h the second handler slot on instance nid;
     * the rest is as in the overload above.
     */
    public static Quavifen BEGIN(final String service_id, final String action_id, final Integer nid, final Listener listener, final Handler h)
    {
        if (checkWorking(service_id, action_id))
        {
            return null;
        }

        DLog.d("function LH(nid) start");

        Quavifen nfl = getGlobalInstance(nid);

        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.getProperty().setNodeID(nid);
        nfl.setListener(listener, true);
        nfl.setListener(null, false);
        nfl.setHandler(null, true);
        nfl.setHandler(h, false);
        nfl.Begin(nid);

        DLog.d("function LH(nid) end");
        return nfl;
    }


    public static Quavifen INIT(String service_id, String action_id, Integer nid)
    {
        DLog.wtf(nid + "--");
        Quavifen nfl = getGlobalInstance(nid);
        // End(nid) interrupts only this instance's nid-path keep-alive thread before the new IDs
        // and node ID are set.
        nfl.End(nid);
        nfl.getProperty().setServiceID(service_id);
        nfl.getProperty().setActionID(action_id);
        nfl.getProperty().setNodeID(nid);
        return nfl;
    }


    public static Quavifen ALIVE(Integer nid)
    {
        Quavifen nfl = getGlobalInstance(nid);

        // Same guard as ALIVE(). The key comes from this instance's current IDs, so every numbered
        // instance with the same pair shares one guard.
        if (checkKeepAlive(nfl.property_.getServiceID().toString(), nfl.property_.getActionID().toString()))
        {
            return null;
        }

        nfl.AliveNotice(nid);
        return nfl;
    }


    public static void END(Integer nid)
    {
        Quavifen nfl = getGlobalInstance(nid);

        // Same guard as END(), keyed only by the pair, so an END on one numbered instance blocks
        // END on another instance with the same IDs until it finishes.
        if (checkKeyWithdraw(nfl.property_.getServiceID().toString(), nfl.property_.getActionID().toString()))
        {
            return;
        }

        nfl.End(nid);
    }


    /**
     * Lazy creation per slot. The instance is named with the decimal nid, so slot 7 is named "7".
     */
    public static Quavifen getGlobalInstance(Integer nid)
    {
        if (quavifen_instance_[nid] == null)
        {
            quavifen_instance_[nid] = new Quavifen();
            quavifen_instance_[nid].setName(String.valueOf(nid));
        }

        return quavifen_instance_[nid];
    }


    /**
     * Only the Begin wait loops read this flag, so it has no effect on keep-alive or on a request
     * already in progress.
     */
    public void StopContinue()
    {
        is_continue_stop_ = true;
    }


    /**
     * setProperty(null) installs a clone of the default property and hands it to commandClient_
     * and continue_data_. After clear the instance therefore always has a property, but no
     * callbacks and an empty name.
     */
    public void clear()
    {
        setProperty(null);

        setListener(null, true);
        setListener(null, false);
        setHandler(null, true);
        setHandler(null, false);

        name_ = "";
    }


    /**
     * Sends one request to _url on a background thread, using the default instance's timeout and
     * port. It returns before the request completes, and a failure is only logged.
     */
    public static Quavifen NetworkInit(final String _url){
        DLog.wtf("--");
        final Quavifen nfl = getGlobalInstance();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    Client client = new Client();
                    client.setTimeout(nfl.getProperty().getTimeout());
                    client.setPort(nfl.getProperty().getPort());
                    client.setURL(_url);
                    client.execute();
                } catch (Exception e) {
                    DLog.d("[ExecuteA] Make ERROR");
                }
            }
        });
        thread.start();
        return  nfl;

    }


    public Quavifen()
    {
        // Field initialisers run before this body, so commandClient_ and continue_data_ already
        // exist when clear() passes them the property.
        clear();
    }

    public Quavifen(Property property)
    {
        // clear() first installs the default property, and setProperty then replaces it with a
        // clone of the given one.
        clear();
        setProperty(property);
    }

    /**
     * Same keep-alive loop as AliveNotice(), but tracked in thread_malive_, so End(nid) and
     * Begin(nid) can interrupt it through the nid StopCommand.
     */
    public void AliveNotice(Integer nid)
    {
        long start_time = System.currentTimeMillis();
        DLog.d("[AliveNotice - " + nid + "][Start]");

        setCanceled(false);

        if (property_ == null) {
            DLog.d("[AliveNotice -" + nid + "][ End ] Property is null");
            return;
        } else if (property_.isBypass()) {
            DLog.d("[AliveNotice -" + nid + "][ End ] Property is bypass");
            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
            return;
        } else if (this.commandClient_ == null) {
            DLog.d("[AliveNotice -" + nid + "][ End ] CommandCLient is null");
            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
            return;
        } else {
            Response res = commandClient_.getResponse();
            if (res == null || res.getKey().length() < 1) {
                DLog.d("[AliveNotice -" + nid + "][ End ] response is null");
                removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
                return;
            }

            final Quavifen nfl = this;
            try
            {
                this.thread_malive_ = new Thread(new Runnable()
                {
                    public void run()
                    {
                        long start_time = System.currentTimeMillis();

                        DLog.d("AliveNotice - " + String.valueOf(nid) + " - WorkThread][Start]");

                        try
                        {
                            while (true)
                            {
                                // A failure, or an empty key in the reply, ends the loop with an
                                // ErrorAliveNotice notice. An interrupt during the sleeps ends it
                                // silently.
                                Code code = nfl._run(Command.ALIVE_NOTICE);

                                if (code != Code.Success)
                                {
                                    notice(EvnetCode.ErrorAliveNotice, code);
                                    removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
                                    break;
                                }
                                else
                                {
                                    Thread.sleep(500L);
                                    Thread.sleep((long) (nfl.getResponse().getTTL(nfl.getProperty().getMaxTTL(), 1) * 1000));
                                }
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        finally
                        {
                            thread_malive_ = null;

                            removeKeepAlive(property_.getServiceID().toString(), property_.getActionID().toString());
                        }

                        long elapsed_time = System.currentTimeMillis() - start_time;
                        DLog.d("AliveNotice - " + String.valueOf(nid) + " - WorkThread][ End ] " + elapsed_time + "ms");
                    }
                });

                thread_malive_.start();
            }
            catch (Exception e)
            {

            }

            long elapsed_time = System.currentTimeMillis() - start_time;
            DLog.d("[AliveNotice - " + nid + "][ End ] " + (elapsed_time) + "ms");
        }
    }


    /**
     * Same key return as End(), but it stops the nid-path keep-alive thread.
     */
    public void End(Integer nid)
    {
        long start_time = System.currentTimeMillis();

        DLog.d("[End - " + nid + "][Start]");

        StopCommand(false, true, nid);

        setCanceled(false);

        if (property_ == null)
        {
            DLog.d("[End - " + nid + "][ End ] property is null");
            return;
        }
        else if (property_.isBypass())
        {
            DLog.d("[End - " + nid + "][ End ] property is bypass");
            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());
            return;
        }
        else if (commandClient_ == null)
        {
            DLog.d("[End - " + nid + "][ End ] CommandClient is null");
            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());
            return;
        }
        else
        {
            // res is only checked for an empty key. Complete then works with commandClient_'s own
            // state.
            final Response res = commandClient_.getResponse();
            if ((res == null) || (res.getKey().length() < 1))
            {
                DLog.d("[End - " + nid + "][ End ] response is null");
                removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());
                return;
            }

            try
            {

                Thread th = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // As in End(), the call bypasses _run and its retries, and the finally
                            // block always releases the withdraw guard.
                            commandClient_.Complete();
                        }
                        catch (CodeException ce)
                        {
                            notice(EvnetCode.ErrorReturnKey, ce.getCode());

                            property_.setLoopCount(1);
                        }
                        catch (Exception e)
                        {
                            //웹키반환 중 정체불명의 실패입니다. 메지시를 확인해 주시기 바랍니다.
                            notice(EvnetCode.ErrorReturnKey, Code.ErrorReturnKeyUnknown);

                            property_.setLoopCount(1);
                        }
                        finally
                        {
                            removeKeyWithdraw(property_.getServiceID().toString(), property_.getActionID().toString());
                        }
                    }
                });
                th.start();

            }
            catch (Exception e)
            {

            }

            long elapsed_time = System.currentTimeMillis() - start_time;
            DLog.d("[End - " + nid + "][ End ] " + elapsed_time + "ms");
        }
    }


    /**
     * Same entry flow as Begin(), run on thread_mbegin_. Its releases read the service and action
     * IDs from property_ when they run instead of capturing them first, and a load failure is
     * reported with detail ErrorSockData.
     */
    public void Begin(Integer nid)
    {
        long start_time = System.currentTimeMillis();
        DLog.d("[Begin - "+nid+"][Start]");

        //Error Code Intercept  Makes Loop Process Stop
        StopCommand(true, true, nid);

        //Handle & Handler Notice Control Flag Init
        setCanceled(false);
        retry_acount = 0;

        if (property_ == null)
        {
            DLog.d("[Begin - " + nid + "][ End ] Property is null");
            notice(EvnetCode.ErrorNoExistProperty, Code.ErrorNoinit);
            return;
        }
        else if (property_.isBypass())
        {
            DLog.d("[Begin - " + nid + "][ End ] Property is bypass");
            notice(EvnetCode.NotUsed, Code.Success);
            removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
            return;
        }
        else
        {
            final Quavifen nfl = this;
            thread_mbegin_ = new Thread(new Runnable(){
                @Override
                public void run(){

                    long start_time = System.currentTimeMillis();
                    DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][Start]");

                    // A true result goes on to the entry request, and the else branch at the end
                    // handles a load failure.
                    if (LoadProperty.LOAD()){

                        Code code = _run(Command.GET_TID_CHK_ENTER);

                        if (code.equals(Code.ErrorTimeout))
                        {
                            DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][ End ] run Command Timeout(GET_TID_CHK_ENTER)");
                            thread_mbegin_ = null;
                            removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                            return;
                        }
                        else if (code != Code.Success)
                        {
                            DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][ End ] run Command GetTidCheckEnter Fail. Code : " + code);
                            thread_mbegin_ = null;
                            nfl.notice(EvnetCode.ErrorGetTIDCheckEnter, code);
                            removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                            return;
                        }
                        else
                        {
                            continue_data_.clear();
                            is_continue_stop_ = false;
                            // Stall-check window start in whole seconds, as in Begin().
                            long notupdate_waitcount_bypass_limit_count = System.currentTimeMillis() / 1000;

                            try {
                                while ((nfl.getResponse().getCode() == Code.Continue) || (nfl.getResponse().getCode() == Code.ContinueDebug)){
                                    continue_data_.Update(nfl.getResponse());
                                    nfl.notice(EvnetCode.Continue, nfl.getResponse().getCode());

                                    //Server Assign Wait Time Get
                                    int ttl = nfl.getResponse().getTTL(nfl.getProperty().getMaxTTL(), 1);
                                    DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][Waiting] ttl[" + ttl + "], sid[" + nfl.getProperty().getServiceID() + "], aid[" + nfl.getProperty().getActionID() + "], nid[" + nfl.getProperty().getNodeID() + "]");

                                    long chk_timeout = System.currentTimeMillis() + (ttl * 1000);
                                    int continue_count = 0;

                                    // Equivalent to Begin's while condition: it sleeps in 100 ms
                                    // steps until chk_timeout has passed, then breaks.
                                    while (true){
                                        if (System.currentTimeMillis() <= chk_timeout){
                                            Thread.sleep(100);
                                            continue_count = continue_count + 1;

                                            // The stop flag is tested before the interval counter.
                                            // When the tenth sleep coincides with a stop, only
                                            // UserStop is sent.
                                            if (is_continue_stop_){
                                                //Error Code Intercept
                                                nfl.notice(EvnetCode.UserStop, Code.Stopping);
                                                thread_mbegin_ = null;
                                                removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                                                return;
                                            }
                                            else if (continue_count == 10)
                                            {
                                                nfl.notice(EvnetCode.ContinueInterval, nfl.getResponse().getCode());
                                                continue_count = 0;
                                            }
                                        }
                                        else{
                                            break;
                                        }
                                    }

                                    code = _run(Command.CHK_ENTER);

                                    if (code.equals(Code.ErrorTimeout))
                                    {
                                        DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][ End ] run Command Timeout(CHK_ENTER)");
                                        thread_mbegin_ = null;
                                        removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                                        return;
                                    }
                                    else if (code != Code.Success)
                                    {
                                        DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][ End ] run Command CHK_ENTER Fail. Code : " + code);
                                        thread_mbegin_ = null;
                                        nfl.notice(EvnetCode.ErrorCheckEnter, code);
                                        removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                                        return;
                                    }
                                    else
                                    {
                                        long end_notupdate_waitcount_bypass_limit_count = System.currentTimeMillis() / 1000;
                                        // Same stall check as Begin(): the window covers one wait
                                        // cycle plus its CHK_ENTER request.
                                        if ((property_.getNotupdateWaitcountBypassLimit() > 0) && (property_.getNotupdateWaitcountChecktime() > 0))
                                        {
                                            if ((end_notupdate_waitcount_bypass_limit_count - notupdate_waitcount_bypass_limit_count) >= property_.getNotupdateWaitcountChecktime())
                                            {
                                                if (nfl.getResponse().getWaitCount() <= property_.getNotupdateWaitcountBypassLimit())
                                                {
                                                    thread_mbegin_ = null;
                                                    nfl.notice(EvnetCode.ErrorBypass, Code.ErrorService);
                                                    removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                                                    return;
                                                }
                                            }
                                        }
                                        notupdate_waitcount_bypass_limit_count = end_notupdate_waitcount_bypass_limit_count;
                                    }
                                }

                                // Final mapping as in Begin(): 999 is reported as ErrorService and
                                // an unmatched value as UnknownEventCode.
                                EvnetCode evnet_code = EvnetCode.toEnum(nfl.getResponse().getCode().value());
                                if (evnet_code == EvnetCode.ErrorSystem)
                                {
                                    evnet_code = EvnetCode.ErrorService;
                                }
                                nfl.notice(evnet_code, nfl.getResponse().getCode());

                            } catch (Exception e) {
                                code = Code.ErrorExecution;
                                DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][Error] Code : " + code);
                                //Error Code Intercept	특별히 Process 제어 명령 없음
                                //only 이용자 Master Page Call
                                nfl.notice(EvnetCode.ExceptionCheckEnter, code);
                                removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                            }

                            thread_mbegin_ = null;
                            long elapsed_time = System.currentTimeMillis() - start_time;
                            DLog.d("[Begin - " + String.valueOf(nid) + " - WorkThread][ End ] " + elapsed_time + "ms");
                        }
                    }
                    else{
                        DLog.d("[Begin - "+String.valueOf(nid)+" - WorkThread][ End ] Property Load Fail");
                        thread_mbegin_ = null;
                        nfl.notice(EvnetCode.ErrorLoadProperty, Code.ErrorSockData);
                        removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                        return;
                    }

                    // Reached after the normal path and after the catch block; the early returns
                    // release the key themselves.
                    removeWorking(property_.getServiceID().toString(), property_.getActionID().toString());
                }
            });

            thread_mbegin_.start();
            long elapsed_time = System.currentTimeMillis() - start_time;
            DLog.d("[Begin-" + nid + "] function end " + elapsed_time + "ms");
        }
    }


    /**
     * Works only on thread_mbegin_ and thread_malive_, so threads started by the nid-less Begin()
     * and AliveNotice() keep running.
     */
    protected void StopCommand(boolean b_begin, boolean b_alive, Integer nid){
        try {
            if (b_begin && (thread_mbegin_ != null)){
                thread_mbegin_.interrupt();
            }
        } catch (Exception e) {
        } finally {
            if (b_begin){
                thread_mbegin_ = null;
            }
        }

        try {
            if (b_alive && (thread_malive_ != null)) {
                thread_malive_.interrupt();
            }
        } catch (Exception e) {
        } finally {
            if (b_alive) {
                thread_malive_ = null;
            }
        }
    }

    /**
     * Lazy creation; the default instance is always named "default".
     */
    public static Quavifen getGlobalInstance()
    {
        if (global_quavifen_instance_ == null) {
            global_quavifen_instance_ = new Quavifen();
            global_quavifen_instance_.setName("default");
        }
        return global_quavifen_instance_;
    }

    /**
     * The object is cleared at each Begin start and updated on every Continue response.
     */
    public ContinueData getContinueData()
    {
        return this.continue_data_;
    }

    public Handler getHandler(boolean bFirst)
    {
        if (bFirst)
        {
            return this.handler_first_;
        }
        return this.handler_second_;
    }

    public Listener getListener(boolean bFirst)
    {
        if (bFirst)
        {
            return this.listener_first_;
        }
        return this.listener_second_;
    }

    public String getName()
    {
        return name_;
    }

    public Property getProperty()
    {
        return this.property_;
    }

    /**
     * Delegates to commandClient_, so the result reflects the most recent request that client
     * handled.
     */
    public Response getResponse()
    {
        return this.commandClient_.getResponse();
    }

    public boolean isCanceled()
    {
        return this.canceled;
    }

    /**
     * First, a canceled instance within its retry budget replays the last command and notifies
     * nobody. Otherwise any error except ErrorLoadProperty becomes ErrorBypass when the property
     * enables error bypass, the detail is stored on the constant, and callbacks fire only while
     * the loop count is within the retry limit. For example, ErrorCheckEnter with error bypass on
     * reaches callbacks as ErrorBypass, which isSuccess treats as success.
     */
    public void notice(EvnetCode code, Code detail_code)
    {
        if (isCanceled() == true && retry_acount <= property_.getRetry())
        {
            // The _run result is discarded, and the original notice is dropped.
            this._run(runCommand);
            return;
        }

        DLog.d("[NOTICE Handler & Listener][Start]");

        if (code != EvnetCode.ErrorLoadProperty && code.isError() && property_.isErrorBypass())
        {
            code = EvnetCode.ErrorBypass;
        }

        code.setErrorCcode(detail_code);
        // Counted before the loop-count gate, so suppressed notices are counted too.
        continue_data_.acountNotice();

        // With a loop count of 1 and getRetry() of 3 callbacks are delivered; once the loop count
        // exceeds the retry value they are suppressed.
        if (property_.getLoopCount() <= property_.getRetry())
        {
            noticeListener(code);
            noticeHandler(code);
        }

        DLog.d("[NOTICE Handler & Listener][ END ] EventCode: " + code + " ErrorCode: " + detail_code);
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setCanceled(Boolean bCancel)
    {
        this.canceled = bCancel;
    }

    public void setHandler(Handler handler, boolean bFirst)
    {
        // true selects the first slot and false the second. null empties the slot, and
        // noticeHandler then skips it.
        if (bFirst)
        {
            this.handler_first_ = handler;
            return;
        }
        this.handler_second_ = handler;
    }

    public void setListener(Listener listener, boolean bFirst)
    {
        // Same slot selection as setHandler; a null listener is skipped by noticeListener.
        if (bFirst)
        {
            this.listener_first_ = listener;
            return;
        }
        this.listener_second_ = listener;
    }

    public void setName(String name)
    {
        this.name_ = name;
    }

    /**
     * Stores property.clone() rather than the argument, and null selects a clone of
     * Property.getDefaultInstance(). The same stored object is then given to commandClient_ and
     * continue_data_, so all three share one property.
     */
    public void setProperty(Property property)
    {
        if (property != null)
        {
            this.property_ = property.clone();
        }
        else
        {
            this.property_ = Property.getDefaultInstance().clone();
        }

        this.commandClient_.setProperty(this.property_);
        this.continue_data_.setProperty(this.property_);
    }
}
