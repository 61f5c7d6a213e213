/*
 * Hosts stacked web pages (login, popup, popupHistory, motionPopup) in three view containers used
 * as a ring. Each new page goes into the next container through a back-stacked fragment
 * transaction, and closing a page pops the back stack and moves topIndex back one step. topIndex
 * is the cursor that every lookup, pause, resume and message route reads, so it must be shifted
 * before the container it names is used. Pages reach the activity through the WebPageHost
 * callbacks. transferData holds strings keyed by a fragment's u() value: setTransferData writes
 * them for the page below, and getTransferData reads and removes them. When the last page closes
 * or the activity is destroyed, scripts and pending data are broadcast to BR_MAIN under the
 * com.ralrivan.mypermission permission.
 */
package com.ralrivan.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrivan.R;
import com.ralrivan.common.BaseActivity;
import com.ralrivan.common.web.WebCacheUtils;
import com.ralrivan.util.Utils;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.message.MessageSender;
import com.ralrivan.webpage.login.LoginPageFactory;
import com.ralrivan.webpage.popup.PopupPageFactory;
import com.ralrivan.webpage.popuphistory.PopupHistoryPageFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 웹페이지를 열어주는 컨테이너 액티비티
 * <p>
 * for 팝업페이지, 로그인 ..
 */
public class BaseWebActivity
    extends BaseActivity
    implements WebPage.WebPageHost, Handler.Callback {
    // - 1개의 activity + 3개의 vg_container (순환)
    private final String TAG = BaseWebActivity.class.getSimpleName();
    /**
     * Ring of three containers filled by initContainers; a stack deeper than three reuses them, so
     * the fourth page lands in the same container as the first.
     */
    private ViewGroup[] containers;
    /**
     * Index of the container whose fragment gets pause/resume calls, messages, activity results
     * and back presses; starts at 2 so the first opened page lands in container 0.
     */
    private int topIndex;
    private boolean closeRequested;
    /**
     * Set from the is_Back extra and cleared by setTransferData; when still set at final close or
     * in onDestroy, the certHistoryBack script is sent.
     */
    private boolean isBackRequested;
    /**
     * Set right after finish() in closePage; isTerminated checks it alongside isFinishing.
     */
    private boolean finished;

    /**
     * Pending strings keyed by a fragment's u() value; an entry stays until getTransferData reads
     * it from the top fragment.
     */
    private HashMap<Integer, String> transferData = new HashMap<>();

    /**
     * Shows only the container at topIndex and marks the other two GONE, so pages below keep their
     * fragments but take no layout space.
     */
    private void bringToFrontBottomView() {
        Logger.debug(TAG, "bringToFrontBottomView : " + topIndex);
        for (int i = 0; i < containers.length; i++) {
            if (i == topIndex) {
                containers[i].setVisibility(View.VISIBLE);
            } else {
                containers[i].setVisibility(View.GONE);
            }
        }
    }

    private void pauseTopFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());
        // Nothing is paused while finishing or when the top container is empty; the Q() and V()
        // checks must both be false first.
        if (isFinishing() || fragment == null) {
            return;
        }

        if (!fragment.Q() && !fragment.V()) {
            if (fragment instanceof WebPage) {
                ((WebPage) fragment).onPagePause();
            }
        }
    }

    /**
     * Takes the data stored for the top fragment and, if non-empty and accepted by
     * Utils.isValidData, broadcasts it to BR_MAIN receivers holding the permission.
     */
    private void passDataToMain() {
        Logger.verbose(TAG, "checkTransferDataToMain()");

        // check passData
        String passData = getTransferData();
        if (!TextUtils.isEmpty(passData)) {
            if (Utils.isValidData(passData)) {
                Logger.verbose(TAG, "passData exist! data = " + passData);
                Intent intent2 = new Intent("BR_MAIN");
                intent2.putExtra("BR_MAIN_EXTRA_PASS_DATA", passData);
                sendBroadcast(intent2, "com.ralrivan.mypermission");
            }
        }

    }

    /**
     * topIndex 기준으로 인접한 container의 인덱스를 리턴.  Container는 순환한다.
     * 즉, index key = [0,1,2] 일때, topIndex = 2라면, container[-1] 은 container[1]과 같다.  container[3]은 container[0]과 같다.
     *
     * @param index - key index = 0 | -1| +1
     */
    private int getAdjacentIndex(final int index) {
        // Expects an offset of -1, 0 or +1, since the wrap covers one step past either end: with
        // topIndex 2, +1 gives 3, which becomes 0; with topIndex 0, -1 becomes 2.
        int newIndex = topIndex + index;
        if (newIndex >= containers.length) {
            newIndex = 0;
        } else if (newIndex < 0) {
            newIndex = containers.length - 1;
        }

        Logger.debug(TAG, "getIndex = " + newIndex);

        return newIndex;
    }

    /**
     * 이전 컨테이너로 돌아가 해당 페이지를 재개하고, 닫힌 페이지의 타입을 메시지로 전달한다.
     *
     * @param fromFragment - 닫힌 페이지
     */
    private void goToBack(final Fragment fromFragment) {

        // Steps back before setting visibility so the page below becomes the visible container;
        // the back stack must already be popped, as closePage calls super.onBackPressed first.
        shiftTopIndex(-1);
        Logger.debug(TAG, "goToBack : " + topIndex);

        for (int i = 0; i < containers.length; i++) {
            if (i == topIndex) {
                containers[i].setVisibility(View.VISIBLE);
            } else {
                containers[i].setVisibility(View.GONE);
            }
        }

        Fragment toFragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());
        // Stops before resuming when finishing or when the container below is empty.
        if (isFinishing() || toFragment == null) {
            return;
        }

        if (!toFragment.Q() && !toFragment.V()) {
            // Only a fragment that implements Handler.Callback is resumed and notified; any other
            // fragment is shown but gets no calls.
            if (toFragment instanceof Handler.Callback) {
                // resume
                if (toFragment instanceof WebPage) {
                    ((WebPage) toFragment).onPageResume();
                }

                // Message 8891 carries the closed page's getPageType() in obj, or null when the
                // closed fragment is not a WebPage, and is delivered directly through
                // handleMessage.
                Message msg = Message.obtain();
                if (fromFragment instanceof WebPage) {
                    msg.obj = ((WebPage) fromFragment).getPageType();
                }
                msg.what = 8891;
                ((Handler.Callback) toFragment).handleMessage(msg);
            }
        }
    }

    /**
     * topIndex 를 이동하다.
     *
     * @param diff -1 or +1
     */
    private void shiftTopIndex(final int diff) {
        // Same one-step wrap as getAdjacentIndex, but it changes topIndex: with three containers,
        // 2 + 1 wraps to 0 and 0 - 1 wraps to 2.
        topIndex += diff;
        // circular
        if (topIndex >= containers.length) {
            topIndex = 0;
        } else if (topIndex < 0) {
            topIndex = containers.length - 1;
        }

        Logger.debug(TAG, "topIndex = " + topIndex);
    }

    /**
     * 인텐트를 읽어 웹페이지 열기
     * - Popup , Login
     */
    private void readIntent2(Intent i) {
        Logger.info(TAG, "readIntent i " + i);

        // A null intent falls back to the launch intent; an intent without a type extra opens
        // nothing.
        if (i == null) {
            i = getIntent();
        }

        final String type = i.getStringExtra("type");
        if (type == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        Logger.debug(TAG, "readIntent() type = " + type);

        // Only the four listed types open a page; any other type throws IllegalArgumentException
        // out of onCreate or onNewIntent.
        switch (type) {
            case "login":
                map.put("linkUrl", i.getStringExtra("linkUrl"));
                break;

            case "popup":
            case "popupHistory":
            case "motionPopup":

                map.put("title", i.getStringExtra("title"));
                map.put("linkUrl", i.getStringExtra("linkUrl"));
                // startWebWithExtras stores reqGet as a "Y"/"N" String extra, so it is read back
                // with getStringExtra.
                map.put("reqGet", i.getStringExtra("reqGet"));
                // The boolean extras become "Y"/"N" because the map holds only Strings; openPage
                // derives isFadeAnimation from is_Slide_Up.
                map.put("is_Slide_Up", i.getBooleanExtra("is_Slide_Up", false) == true ? "Y" : "N");
                map.put("is_Hide_Header", i.getBooleanExtra("is_Hide_Header", false) == true ? "Y" : "N");

                String isBack = i.getStringExtra("is_Back");
                // A missing or empty is_Back leaves isBackRequested unchanged.
                if (!TextUtils.isEmpty(isBack)) {
                    isBackRequested = isBack.equals("Y") ? true : false;
                }

                Logger.debug(TAG, "title = " + i.getStringExtra("title"));
                Logger.debug(TAG, "link = " + i.getStringExtra("linkUrl"));
                Logger.debug(TAG, "get = " + i.getStringExtra("reqGet"));
                Logger.debug(TAG, "mIsBack = " + isBackRequested);
                break;

            default:
                throw new IllegalArgumentException("wrong type : " + type);
        }


        openPage(type, map);
    }

    private void replaceFragment2(WebPage fragment) {
        Logger.debug(TAG, "replaceFragment() fragment = " + fragment);

        // Once finishing, no new page is added.
        if (isFinishing()) {
            Logger.debug(TAG, "DetailActiivty is finishing()");
            return;
        }

        // 이전 페이지 pause
        pauseTopFragment();

        // 페이지 종료 callback 셋
        fragment.setWebPageHost(this);
        // 다음 페이지 탑으로
        shiftTopIndex(1);
        // shiftTopIndex has already moved to the next container, so the transaction targets it
        // while the previous page stays underneath in its own container.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.i();

        // 애니메이션 설정
        if (isFadeAnimation == false) {
            // Slide animations apply only when openPage found is_Slide_Up set to Y; otherwise no
            // custom animation is set.
            fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_nothing, R.anim.slide_nothing, R.anim.slide_down);
        }

        fragmentTransaction.o(containers[topIndex].getId(), fragment);

        // backstack 에 추가
        fragmentTransaction.f(null);
        fragmentTransaction.i();
        fm.U();

        bringToFrontBottomView();

        // onPageResume is called here only when c0() is above 1.
        if (getSupportFragmentManager().c0() > 1) {
            fragment.onPageResume();
        }
    }

    /**
     * Must run after setContentView; topIndex starts at the last index, 2, so the first
     * shiftTopIndex(1) wraps to container 0.
     */
    private void initContainers() {
        containers = new ViewGroup[3];
        containers[0] = (ViewGroup) findViewById(R.id.vg_container1);
        containers[1] = (ViewGroup) findViewById(R.id.vg_container2);
        containers[2] = (ViewGroup) findViewById(R.id.vg_container3);
        topIndex = containers.length - 1;
    }

    /**
     * 페이지 열기
     */
    public static void startWeb2(
        final Context context,
        final String type,
        final String title,
        final String link) {
        // Defaults: reqGet false and slide-up false, with is_Back null and header shown via
        // startWebWithOptions.
        startWebWithOptions(context, type, title, link, false, false);
    }

    public static void startWebWithExtras(
        final Context context,
        final String type,
        final String title,
        String link,
        final boolean reqGet,
        final String is_back,
        final boolean isSlideUp,
        final boolean isHiddenHeader) {

        // reqGet travels as a "Y"/"N" String, while the slide-up and header flags stay booleans
        // until readIntent2 converts them.
        String reqGetString = reqGet == true ? "Y" : "N";

        Logger.debug("BaseWebActivity", "startWeb() " + type);

        // Utils.convertLink runs only on a non-empty link.
        if (!TextUtils.isEmpty(link)) {
            link = Utils.convertLink(link);
        }

        // An empty type starts nothing; otherwise every argument becomes an extra on an intent for
        // this activity.
        if (!TextUtils.isEmpty(type)) {
            Intent intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            intent.putExtra("linkUrl", link);
            intent.putExtra("reqGet", reqGetString);
            intent.putExtra("is_Back", is_back);
            intent.putExtra("is_Slide_Up", isSlideUp);
            intent.putExtra("is_Hide_Header", isHiddenHeader);
            context.startActivity(intent);
        }
    }

    public static void startWebWithOptions(
        final Context context,
        final String type,
        final String title,
        final String link,
        final boolean reqGet,
        final boolean isSlideUp) {
        startWebWithExtras(context, type, title, link, reqGet, null, isSlideUp, false);
    }

    @Override
    public void openPage(final String type, final Map<String, String> bundle) {

        Logger.debug(TAG, "openPage() type = " + type);

        WebPageFragment fragment = null;
        if (bundle != null) {
            // isFadeAnimation becomes true when is_Slide_Up is missing, empty or N in any case, so
            // only Y gives slide animations; a null bundle keeps the previous value.
            isFadeAnimation = TextUtils.isEmpty(bundle.get("is_Slide_Up")) || bundle.get("is_Slide_Up").equalsIgnoreCase("N") ? true : false;
        }

        switch (type) {
            case "login":
                fragment = LoginPageFactory.newInstance(bundle);
                break;

            case "popup":
            case "motionPopup":
                // Only the popup and motionPopup cases add type to the bundle before the factory
                // call.
                bundle.put("type", type);
                fragment = PopupPageFactory.newInstance(bundle);
                break;

            case "popupHistory":
                fragment = PopupHistoryPageFactory.newInstance(bundle);
                break;

            default:
                throw new IllegalArgumentException("type is wrong : " + type);
        }

        replaceFragment2(fragment);
    }

    @Override
    public String getTransferData() {
        String result = null;
        try {
            Fragment fragmentFrom = null;
            int containerIndex;

            int id;

            // Looks up data under the top fragment's u() value and removes the entry only when
            // non-empty; an empty container, no entry or any exception yields null.
            if (getSupportFragmentManager() != null) {


                containerIndex = topIndex;
                fragmentFrom = getSupportFragmentManager().findFragmentById(containers[containerIndex].getId());

                if (fragmentFrom != null) {
                    if (transferData != null) {
                        id = fragmentFrom.u();

                        result = transferData.get(id);

                        Logger.debug(TAG, "getTransferData() id = " + id + ", data = " + result);
                        if (!TextUtils.isEmpty(result)) {
                            transferData.remove(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void setTransferData(String data) {

        // Any transfer cancels a pending is_Back, so the certHistoryBack script is not sent later.
        isBackRequested = false;

        try {
            Fragment fragmentTo = null;

            // Data is addressed to the page one step below the top, with wrapping; for example,
            // with topIndex 1 it is stored under the u() value of the fragment in container 0.
            int containerIndex = getAdjacentIndex(-1);
            fragmentTo = getSupportFragmentManager().findFragmentById(containers[containerIndex].getId());

            int id;

            if (fragmentTo != null) {
                if (transferData != null) {
                    id = fragmentTo.u();
                    try {
                        transferData.put(id, data);
                        Logger.debug(TAG, "setTransferData() id = " + id + ", data = " + data);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                // With no page below, the data goes under the top fragment's own id, where
                // getTransferData, and so passDataToMain, reads it on final close.
                int containerIndex2;
                containerIndex2 = topIndex;
                Fragment fragmentFrom = getSupportFragmentManager().findFragmentById(containers[containerIndex2].getId());
                // If the top container is also empty, u() throws and the outer catch prints it, so
                // nothing is stored.
                id = fragmentFrom.u();

                if (transferData != null) {
                    transferData.put(id, data);
                }
                Logger.debug(TAG, "setTransferData() id for main = " + id + ", data = " + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closePage(boolean isBack) {
        Logger.debug(TAG, "closePage()");

        // A pending close request is used up here: message 8890 goes to callbackContext through
        // MessageSender and no page is closed.
        if (closeRequested) {
            closeRequested = false;
            Message msg = Message.obtain();
            if (msg != null) {
                msg.what = 8890;
                new MessageSender(callbackContext, (Handler.Callback) callbackContext).send(msg);
            }
            return;
        }

        // Captured before popping so goToBack can pass its page type to the page below.
        Fragment fromFragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());

        if (fromFragment != null) {
            if (!fromFragment.Q() && !fromFragment.V()) {
                if (fromFragment instanceof WebPage) {
                    // The top page is paused only when c0() is above 1; the last page is not
                    // paused before finish.
                    if (getSupportFragmentManager().c0() > 1) {
                        ((WebPage) fromFragment).onPagePause();
                    }
                }

            }
        }

        // Above one entry, super.onBackPressed pops the top and goToBack shows and resumes the
        // page below; otherwise the activity finishes.
        if (getSupportFragmentManager().c0() > 1) {
            super.onBackPressed();
            goToBack(fromFragment);
        } else {


            if (isBackRequested) {
                isBackRequested = false;
                Logger.debug(TAG, "mIsBack is true");

                // On the bottom page setTransferData stores this under the top fragment's id, so
                // passDataToMain below broadcasts it.
                String script = com.ralrivan.common.web.WebCacheUtils.getScript("certHistoryBack");
                Logger.debug(TAG, "script = " + script);
                setTransferData(script);
            }


            passDataToMain();
            setResult(Activity.RESULT_OK);


            // isBack forces the fade path, so finish() skips the slide-down exit.
            if (isBack) {
                isFadeAnimation = true;
            }
            finish();
            finished = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        Logger.debug(TAG, "finish");

        // Slide-down exit runs only when slide animation is in use.
        if (isFadeAnimation == false) {
            overridePendingTransition(R.anim.slide_nothing, R.anim.slide_down);
        }
    }

    @Override
    public void historyBack() {
        Logger.debug(TAG, "historyBack()");

        Fragment fromFragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());
        // Ignores an empty top container or a fragment failing the Q() or V() check.
        if (fromFragment == null || fromFragment.Q() || fromFragment.V()) {
            return;
        }

        if (fromFragment instanceof WebPage) {
            if (getSupportFragmentManager().c0() > 1) {
                ((WebPage) fromFragment).onPagePause();
            }
        }

        // A popupHistory page handles history back itself through message 8897; other pages are
        // paused but not closed here.
        if (fromFragment instanceof Handler.Callback) {

            String type = ((WebPage) fromFragment).getPageType();
            if (!TextUtils.isEmpty(type) && type.equals("popupHistory")) {
                Message msg = Message.obtain();
                msg.what = 8897;
                ((Handler.Callback) fromFragment).handleMessage(msg);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every path returns false, including after forwarding the message to the top fragment.
        if (msg == null) {
            Logger.info(TAG, "handleMessage() msg is null");
            return false;
        }

        Logger.debug(TAG, "handleMessage() " + msg.what);

        // Messages that arrive before initContainers or without a fragment manager are dropped.
        if (containers == null || containers[topIndex] == null || getSupportFragmentManager() == null) {
            Logger.info(TAG, "handleMessage() containers is null");
            return false;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());

        if (fragment == null || fragment.Q() || fragment.V()) {
            return false;
        }

        if (fragment instanceof Handler.Callback) {
            ((Handler.Callback) fragment).handleMessage(msg);
        }

        return false;
    }

    @Override
    protected String getScreenName() {
        return super.getScreenName();
    }

    @Override
    public boolean isTerminated() {
        // Terminated when finishing, after closePage has finished, or when the top fragment fails
        // the Q() or V() check.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());

        boolean isTerminated = isFinishing();
        if (finished) {
            isTerminated = true;
        }

        if (fragment != null) {
            if (fragment.Q() || fragment.V()) {
                isTerminated = true;
            }
        }

        Logger.debug(TAG, "isTerminated() isTerminated = " + isTerminated);

        return isTerminated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(TAG, "onActivityResult() requestCode=" + requestCode + ", resultCode = " + resultCode);
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());

        // Results go only to a top fragment that implements Handler.Callback and passes the
        // Q()/V() checks.
        if (fragment == null || fragment.Q() || fragment.V()) {
            return;
        }

        if (fragment instanceof Handler.Callback) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed()");

        // An empty top container, or one failing Q()/V(), closes at once; a popupHistory page
        // takes back presses via message 8897; any other page closes without the isBack fade.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());

        if (fragment == null || fragment.Q() || fragment.V()) {
            closePage(false);
            return ;
        }

        if (fragment instanceof Handler.Callback) {

            String type = ((WebPage) fragment).getPageType();
            if (!TextUtils.isEmpty(type) && type.equals("popupHistory")) {
                Message msg = Message.obtain();
                msg.what = 8897;
                ((Handler.Callback) fragment).handleMessage(msg);
                return ;
            }
        }

        closePage(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate: false only when slide-up was requested.
            isFadeAnimation = intent.getBooleanExtra("is_Slide_Up", false) == true ? false : true;
            Logger.info(TAG, "onCreate isFadeAni " + isFadeAnimation);
        }

        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate(), savedInstanceState: " + savedInstanceState);

        // On recreation the stacked pages are not rebuilt: E0() is called once for each of c0()
        // entries, each remaining fragment goes through n() in one transaction, the app restarts
        // via Utils.restartApp and this activity finishes with no transition. Exceptions are
        // ignored, and no layout is set.
        if (savedInstanceState != null) {
            try {
                int cnt = getSupportFragmentManager().c0();

                for (int i = 0; i < cnt; i++) {
                    getSupportFragmentManager().E0();
                }

                List<Fragment> fragment = getSupportFragmentManager().g0();
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().i();

                    for (Fragment f : fragment) {
                        fragmentTransaction.n(f);
                    }
                    fragmentTransaction.h();
                }

                Utils.restartApp(this);
                finish();
                overridePendingTransition(0, 0);
            } catch (Exception e) {

            }

            return;
        }

        // Layout and containers must exist before readIntent2, because openPage uses containers.
        setContentView(R.layout.base_web_layout);
        initContainers();

        Logger.info(TAG, "onCreate getIntent " + getIntent());
        Logger.info(TAG, "IS_SLIDE_UP " + intent.getBooleanExtra("is_Slide_Up", false));

        // intent 처리
        readIntent2(intent);
    }

    @Override
    protected void onDestroy() {
        // Each destroy broadcasts one BR_MAIN script: certHistoryBack if is_Back is still set,
        // otherwise onClosePage; closePage clears the flag when it handles it, so that path sends
        // onClosePage here.
        super.onDestroy();

        Logger.debug(TAG, "onDestroy()");

        if (isBackRequested) {
            isBackRequested = false;

            String passData = com.ralrivan.common.web.WebCacheUtils.getScript("certHistoryBack");
            Logger.debug(TAG, "mIsBack is true");
            Logger.verbose(TAG, "passData exist! data = " + passData);
            Intent intent = new Intent("BR_MAIN");
            intent.putExtra("BR_MAIN_EXTRA_PASS_DATA", passData);
            sendBroadcast(intent, "com.ralrivan.mypermission");
        } else {
            String passData = com.ralrivan.common.web.WebCacheUtils.getScript("onClosePage");
            Logger.verbose(TAG, "passData exist! data = " + passData);
            Intent intent = new Intent("BR_MAIN");
            intent.putExtra("BR_MAIN_EXTRA_PASS_DATA", passData);
            sendBroadcast(intent, "com.ralrivan.mypermission");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.verbose(TAG, "onNewIntent() intent = " + intent);

        // intent 처리
        if (intent != null) {
            // A new intent opens another page on top of the existing stack.
            readIntent2(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.debug(TAG, "onPause()");
        // The visible page gets onPagePause when the activity pauses, provided it passes the
        // Q()/V() checks.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());


        if (fragment != null) {
            if (!fragment.Q() && !fragment.V()) {
                if (fragment instanceof WebPage) {
                    ((WebPage) fragment).onPagePause();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume()");

        // Resumes only the visible top page; pages in hidden containers get no resume call.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containers[topIndex].getId());


        if (fragment != null) {
            if (!fragment.Q() && !fragment.V()) {

                if (fragment instanceof WebPage) {
                    ((WebPage) fragment).onPageResume();
                }

            }
        }
    }
}
