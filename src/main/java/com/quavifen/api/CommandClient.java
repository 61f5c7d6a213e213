/*
 * Sends opcode-tagged requests through a Client to a URL built from a Property and the last parsed
 * Response, and keeps that Response as shared state between calls. GetTidCheckedEnter starts a
 * sequence: it clears the stored response, sends the service and action IDs, and stores the parsed
 * reply, whose key AliveNotice, CheckedEnter and Complete then send back. Those three key-based
 * calls return without sending anything when no key is stored, and Complete clears the stored
 * response once its request succeeds. Every request maps the Client's send, receive and timeout
 * error codes to codes specific to its operation, so callers can tell which step failed.
 */
package com.quavifen.api;

import com.quavifen.api.http.Client;
import com.quavifen.api.http.URL;

import java.util.concurrent.ExecutionException;

public class CommandClient
{
    /**
     * Stays null until set by the constructor or setProperty; GetTidCheckedEnter rejects null with
     * ErrorParam, while the key-based requests read it directly, so it must be set before any
     * request.
     */
    private Property property_ = null;
    /**
     * Starts as an empty Response and is replaced by a clone of each parsed reply; its key decides
     * whether the key-based requests run, and its host and port can redirect later URLs.
     */
    private Response response_ = new Response();

    public CommandClient()
    {
        // Nothing...
    }

    public CommandClient(Property value)
    {
        property_ = value;
    }

    /**
     * Init and Stop have no implementation here and always throw ErrorNotSupport.
     */
    public void Init() throws CodeException
    {
        throw new CodeException(Code.ErrorNotSupport);
    }

    public void Stop() throws CodeException
    {
        throw new CodeException(Code.ErrorNotSupport);
    }

    public void InitConn()
    {
        // DO NOTHING
    }

    /**
     * Uses the host and port from the reply only when all four conditions hold; for example, a
     * reply with host "h" but port 0 falls back to the URL built from the property alone.
     */
    public static URL makeURL(Property property, Response response)
    {
        URL url;

        // The null check comes first, so getHost is never called on a missing response.
        if ( response != null && !property.isHostNotmodify() && response.getHost().length() > 0 && response.getPort() > 0)
        {
            url = URL.make(property.getProtocol(), response.getHost(),response.getPort(), property.getQuery() );
        }
        else
        {
            url = URL.make(property);
        }
        return url;
    }


    /**
     * Sends the ALIVE_NOTICE opcode with the stored key and replaces the stored response with the
     * parsed reply.
     */
    public void AliveNotice() throws CodeException, InterruptedException, ExecutionException
    {
        long st = System.currentTimeMillis();
        String msg;

        DLog.d("[Command][AliveNotice][Start]");

        // Without a key from an earlier GetTidCheckedEnter there is nothing to report, so the call
        // ends quietly instead of throwing.
        if (response_ == null || response_.getKey().length() < 1)
        {
            DLog.d("[Command][AliveNoitce][ End ] response_ value null");
            return;
        }

        // The target may be the host and port returned by the previous reply rather than the
        // configured ones.
        URL mkUrl = makeURL(property_, response_);

        DLog.d("[Command][AliveNoitce] MakeURL : " + mkUrl);

        Client client = new Client();
        client.setTimeout(property_.getTimeout());
        DLog.d("[Command][AliveNoitce] SetTimeout : " + property_.getTimeout());

        client.setPort(property_.getPort());
        DLog.d("[Command][AliveNoitce] getPort : " + property_.getPort());

        client.setURL(mkUrl);

        client.addParam("opcode", Command.ALIVE_NOTICE.value() + "");
        DLog.d("[Command][AliveNoitce] opcode : " + Command.ALIVE_NOTICE.value());

        client.addParam("key", response_.getKey());
        DLog.d("[Command][AliveNoitce] key : " + response_.getKey());

        String result;
        try
        {
            result = client.execute();
        }
        catch (CodeException e)
        {
            msg = "[Command][AliveNoitce][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            if ( e.getCode() == Code.ErrorSockSend)
            {
                throw new CodeException(Code.ErrorAliveNoticeSend, e.getMessage());
            }
            else if ( e.getCode() == Code.ErrorSockRecv)
            {
                throw new CodeException(Code.ErrorAliveNoticeRecv, e.getMessage());
            }
            else if ( e.getCode() ==  Code.ErrorTimeout)
            {
                throw new CodeException(Code.ErrorAliveNoticeRecvTimeout, e.getMessage());
            }
            else
            {
                // Any code other than send, receive or timeout, including codes added to Client
                // later, ends up as the Unknown code.
                throw new CodeException(Code.ErrorAliveNoticeUnknown, e.getMessage());
            }
        }

        Response res;

        try
        {
            // A reply that cannot be parsed is reported as a parsing error, distinct from
            // transport failures.
            res = Response.Parser(result);
        }
        catch (CodeException e)
        {
            msg = "[Command][AliveNoitce][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            throw new CodeException(Code.ErrorAliveNoticeRecvParsing, e.getMessage());
        }

        // A null parse result is treated as its own failure, so response_ is never set to null by
        // this path.
        if ( res == null )
        {
            Code code = Code.ErrorAliveNoticeRecvNull;
            msg = "[Command][AliveNoitce][Error] response is null Code : " + code;
            DLog.d(msg);
            throw new CodeException(code, "response is null");
        }

        // The new reply's key and host are the ones used by the next key-based request.
        response_ = res.clone();

        long et = System.currentTimeMillis();
        msg = "[Command][AliveNotice][ End ] " + (et - st) + "ms";
        DLog.d(msg);
    }


    /**
     * Follows the same steps as AliveNotice but sends CHK_ENTER and reports failures with the
     * CheckEnter codes.
     */
    public void CheckedEnter() throws CodeException, InterruptedException, ExecutionException
    {
        long st = System.currentTimeMillis();
        String msg;

        DLog.d("[Command][CheckEnter][Start]");

        if ( response_ == null || response_.getKey().length() < 1 )
        {
            DLog.d("[Command][CheckEnter][ End ] response_ value null");
            return;
        }

        URL mkUrl  = makeURL(property_, response_);

        DLog.d("[Command][CheckEnter] MakeURL : "+ mkUrl);

        Client client = new Client();
        DLog.d(client.toString());
        client.setTimeout(property_.getTimeout());
        DLog.d("[Command][CheckEnter] SetTimeout : " + property_.getTimeout());
        client.setPort(property_.getPort());
        DLog.d("[Command][CheckEnter] getPort : " + property_.getPort());

        client.setURL(mkUrl);
        client.addParam("opcode", Command.CHK_ENTER.value() + "");
        DLog.d("[Command][CheckEnter] opcode : " + Command.CHK_ENTER.value());

        client.addParam("key", response_.getKey());


        DLog.d("[Command][CheckEnter] key : " + response_.getKey());


        String result;
        try
        {
            result = client.execute();
        }
        catch (CodeException e)
        {
            msg = "[Command][CheckEnter][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            if ( e.getCode() == Code.ErrorSockSend)
            {
                throw new CodeException(Code.ErrorCheckEnterSend, e.getMessage());
            }
            else if ( e.getCode() == Code.ErrorSockRecv)
            {
                throw new CodeException(Code.ErrorCheckEnterRecv, e.getMessage());
            }
            else if ( e.getCode() ==  Code.ErrorTimeout)
            {
                throw new CodeException(Code.ErrorCheckEnterRecvTimeout, e.getMessage());
            }
            else
            {
                throw new CodeException(Code.ErrorCheckEnterUnknown, e.getMessage());
            }
        }

        Response res;

        try
        {
            res = Response.Parser(result);
        }
        catch (CodeException e)
        {
            msg = "[Command][CheckEnter][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            throw new CodeException(Code.ErrorCheckEnterRecvParsing, e.getMessage());
        }

        if ( res == null )
        {
            Code code = Code.ErrorCheckEnterRecvNull;
            msg = "[Command][CheckEnter][Error] response is null Code : " + code;
            DLog.d(msg);
            throw new CodeException(code, "response is null");
        }

        // Replacing the stored reply means a changed key or host from the server takes effect on
        // the next request.
        response_ = res.clone();

        long et = System.currentTimeMillis();
        msg = "[CheckEnter][ End ] " + (et - st) + "ms";
        DLog.d(msg);
    }


    /**
     * Sends SET_COMPLETE with the stored key; the reply body is not parsed, and success ends the
     * key's use.
     */
    public void Complete() throws CodeException, InterruptedException, ExecutionException
    {
        long st = System.currentTimeMillis();
        String msg;

        DLog.d("[Command][Complete][Start]");


        if ( response_ == null || response_.getKey().length() < 1)
        {
            DLog.d("[Command][Complete][ End ] response_ value null");
            return;
        }

        URL mkUrl = makeURL(property_, response_);


        DLog.d("[Command][Complete] MakeURL : "+ mkUrl);

        Client client = new Client();
        client.setTimeout(property_.getTimeout());

        DLog.d("[Command][Complete] SetTimeout : " + property_.getTimeout());
        client.setPort(property_.getPort());
        DLog.d("[Command][Complete] getPort : " + property_.getPort());
        client.setURL(mkUrl);
        client.addParam("opcode", Command.SET_COMPLETE.value() + "");


        DLog.d("[Command][Complete] opcode : " + Command.SET_COMPLETE.value());

        client.addParam("key", response_.getKey());
        DLog.d("[Command][Complete] key : " + response_.getKey());

        try
        {
            client.execute();
            // Runs only if execute returns normally; on a failure the key stays stored, so a
            // repeated Complete sends the same key again.
            response_.clear();
        }
        catch (CodeException e)
        {
            msg = "[Command][Complete][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            // These map to the ReturnKey codes rather than Complete-named ones.
            if ( e.getCode() == Code.ErrorSockSend)
            {
                throw new CodeException(Code.ErrorReturnKeySend, e.getMessage());
            }
            else if ( e.getCode() == Code.ErrorSockRecv)
            {
                throw new CodeException(Code.ErrorReturnKeyRecv, e.getMessage());
            }
            else if ( e.getCode() ==  Code.ErrorTimeout)
            {
                throw new CodeException(Code.ErrorReturnKeyRecvTimeout, e.getMessage());
            }
            else
            {
                throw new CodeException(Code.ErrorReturnKeyUnknown, e.getMessage());
            }

        }

        long et = System.currentTimeMillis();
        msg = "[Command][Complete][ End ] " + (et - st) + "ms";
        DLog.d(msg);
    }

    /**
     * The only request that needs no stored key: it obtains a fresh reply from the configured
     * service and action IDs.
     */
    public void GetTidCheckedEnter() throws CodeException, InterruptedException, ExecutionException
    {
        long st = System.currentTimeMillis();
        String msg;

        DLog.d("[Command][TidCheckEnter][Start]");

        if ( property_ == null)
        {
            throw new CodeException(Code.ErrorParam);
        }

        // Clearing first means that if this request fails, the old key is gone and the key-based
        // requests will return early.
        response_.clear();

        // Built from the property only, ignoring any host or port from an earlier reply.
        URL mkUrl = URL.make(property_);

        DLog.d("[Command][TidCheckEnter] MakeURL : " + mkUrl);

        Client client = new Client();

        client.setTimeout(property_.getTimeout());

        DLog.d("[Command][TidCheckEnter] SetTimeout : " + property_.getTimeout());

        client.setPort(property_.getPort());

        DLog.d("[Command][TidCheckEnter] getPort : " + property_.getPort());

        client.setURL(mkUrl);

        client.addParam("opcode", Command.GET_TID_CHK_ENTER.value()+"");

        DLog.d("[Command][TidCheckEnter] opcode : " + Command.GET_TID_CHK_ENTER.value());

        client.addParam("sid", property_.getServiceID());

        DLog.d("[Command][TidCheckEnter] sid : " + property_.getServiceID());

        client.addParam("aid", property_.getActionID());

        DLog.d("[Command][TidCheckEnter] aid : " + property_.getActionID());

        // The optional user_data parameter is omitted entirely when the property holds an empty
        // string.
        if (property_.getUserData().length() > 0)
        {
            client.addParam("user_data", property_.getUserData());
            DLog.d("[Command][TidCheckEnter] user_data : " + property_.getUserData());
        }

        String result;
        try
        {
            result = client.execute();
        }
        catch (CodeException e)
        {

            msg = "[Command][TidCheckEnter][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);
            if ( e.getCode() == Code.ErrorSockSend)
            {
                throw new CodeException(Code.ErrorTidCheckEnterSend, e.getMessage());
            }
            else if ( e.getCode() == Code.ErrorSockRecv)
            {
                throw new CodeException(Code.ErrorTidCheckEnterRecv, e.getMessage());
            }
            else if ( e.getCode() ==  Code.ErrorTimeout)
            {
                throw new CodeException(Code.ErrorTidCheckEnterRecvTimeout, e.getMessage());
            }
            else
            {
                throw new CodeException(Code.ErrorTidCheckEnterUnknown, e.getMessage());
            }
        }

        Response res;

        try
        {
            // Parse errors keep the parser's message but are reported with the TidCheckEnter
            // parsing code.
            res = Response.Parser(result);
        }
        catch (CodeException e)
        {
            msg = "[Command][TidCheckEnter][Error] Code : " + e.getCode() + " Msg : " + e.getMessage();
            DLog.d(msg);

            throw new CodeException(Code.ErrorTidCheckEnterRecvParsing, e.getMessage());
        }

        if ( res == null )
        {
            Code code = Code.ErrorTidCheckEnterRecvNull;
            msg = "[Command][TidCheckEnter][Error] response is null Code : " + code;
            DLog.d(msg);
            throw new CodeException(code, "response is null");
        }

        // This reply supplies the key and possibly the host and port for AliveNotice, CheckedEnter
        // and Complete.
        response_ = res.clone();

        long et = System.currentTimeMillis();
        msg = "[Command][TidCheckEnter][ End ] " + (et - st) + "ms";
        DLog.d(msg);
    }


    /**
     * Returns the field itself, so a caller holding it sees Complete's clear, and a later request
     * replaces the field with a new object.
     */
    public Response getResponse()
    {
        return response_;
    }

    /**
     * Replacing the property does not reset response_, so a stored key and host stay in effect.
     */
    public void setProperty(Property value)
    {
        property_ = value;
    }

    /**
     * Constructs a Client and discards it, and always returns null regardless of msg.
     */
    public String test(String msg)
    {
        new Client();

        return null;
    }

}
