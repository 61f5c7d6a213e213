package com.quavifen.api;

/**
 * Result and detail codes of the queue client. Server reply codes (the number before ':') map to
 * the constants with the same value, which line up with {@link Quavifen.EvnetCode}; the client's
 * own failure codes sit above 3000 so they never meet a server code.
 */
public enum Code
{
    None(0), Success(200), Continue(201), ContinueDebug(202), UserStop(203), NotUsed(204), Stopping(205), ContinueInterval(211),
    Bypass(300), Block(301), IpBlock(302), ExpressNumber(303),
    ErrorService(500), ErrorBypass(980), ErrorLoadProperty(981), ErrorNoExistProperty(990), ErrorGetTIDCheckEnter(991), ErrorCheckEnter(992),
    ExceptionCheckEnter(993), ErrorReturnKey(994), ErrorAliveNotice(995), ErrorSystem(999), UnknownEventCode(1000), ErrorTimeout(2000),

    ErrorData(3001), ErrorParam(3002), ErrorNoinit(3003), ErrorExecution(3004), ErrorNotSupport(3005), ErrorPropertyLoadFail(3006),
    ErrorSockSend(3011), ErrorSockRecv(3012), ErrorSockData(3013),
    ErrorTidCheckEnterSend(3101), ErrorTidCheckEnterRecv(3102), ErrorTidCheckEnterRecvTimeout(3103), ErrorTidCheckEnterRecvParsing(3104), ErrorTidCheckEnterRecvNull(3105), ErrorTidCheckEnterUnknown(3106),
    ErrorCheckEnterSend(3201), ErrorCheckEnterRecv(3202), ErrorCheckEnterRecvTimeout(3203), ErrorCheckEnterRecvParsing(3204), ErrorCheckEnterRecvNull(3205), ErrorCheckEnterUnknown(3206),
    ErrorAliveNoticeSend(3301), ErrorAliveNoticeRecv(3302), ErrorAliveNoticeRecvTimeout(3303), ErrorAliveNoticeRecvParsing(3304), ErrorAliveNoticeRecvNull(3305), ErrorAliveNoticeUnknown(3306), ErrorAliveNoticeExpiredTime(3307),
    ErrorReturnKeySend(3401), ErrorReturnKeyRecv(3402), ErrorReturnKeyRecvTimeout(3403), ErrorReturnKeyUnknown(3406);

    private final int value_;

    Code(int value)
    {
        value_ = value;
    }

    public int value()
    {
        return value_;
    }

    /** The constant with this value; a value no constant has maps to UnknownEventCode. */
    public static Code toEnum(int input)
    {
        for (Code code : values())
        {
            if (code.value_ == input)
                return code;
        }
        return UnknownEventCode;
    }
}
