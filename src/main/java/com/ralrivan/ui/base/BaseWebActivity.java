/*
 * Hosts a stack of web, login and history pages in three rotating container views inside one
 * activity, opening them from launch intents and closing them one at a time. startWebWithOptions
 * packs the launch extras, readIntent2 turns them into a parameter map, openPage2 builds the
 * matching fragment and replaceFragment2 places it in the next container, advancing topIndex.
 * closePage2 and goToBack move topIndex back and tell the revealed page which page closed; when
 * the last page closes, pending data and a script are broadcast as "BR_MAIN". topIndex, containers
 * and transferData are shared by all these paths, so initContainers must run before any page is
 * opened.
 */
package com.ralrivan.ui.base;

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
import com.ralrivan.fragment.login.LoginFragmentFactory;
import com.ralrivan.fragment.web.PopupHistoryFactory;
import com.ralrivan.fragment.web.WebPageFactory;
import com.ralrivan.module.web.DeviceInfo;
import com.ralrivan.util.Utils;
import com.ralrivan.util.handler.MessageDispatcher;
import com.ralrivan.util.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseWebActivity extends BaseActivity implements DetailFragment.DetailDelegator, Handler.Callback {
    private final String tag = this.getClass().getSimpleName();
    /**
     * One-shot strings keyed by fragment id; setTransferData2 writes under the page that will be
     * revealed next, and getTransferData2 reads and removes it once that page is on top.
     */
    private HashMap<Integer, String> transferData = new HashMap<>();
    /**
     * Three containers used as a ring; only the one at topIndex is visible.
     */
    private ViewGroup[] containers;
    private int topIndex;
    /**
     * Set from the "is_Back" extra and cleared by setTransferData2, closePage2 and onDestroy; it
     * decides which script the final close and onDestroy send.
     */
    private boolean backRequested;
    /**
     * Set after the last page finishes so isTerminated reports true even before isFinishing would.
     */
    private boolean closed;
    private boolean closing;

    /**
     * Makes the container at topIndex VISIBLE and all others GONE, so only the newest page is
     * shown.
     */
    private void bringToFrontBottomView() {
        Logger.debug(this.tag, "bringToFrontBottomView : " + this.topIndex);
        for (int i = 0; i < this.containers.length; i++) {
            this.containers[i].setVisibility(i == this.topIndex ? View.VISIBLE : View.GONE);
        }
    }

    private void pauseTopFragment() {
        // The lookup must use the current topIndex, so callers pause before moving the index.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        if (!this.isFinishing() && fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).onPauseFragment();
        }
    }

    private void transferDataToMain() {
        Logger.verbose(this.tag, "checkTransferDataToMain()");
        // Reads the entry stored for the top page; when only one page is left, setTransferData2
        // has stored it under that page's own id.
        String data = this.getTransferData2();
        if (!TextUtils.isEmpty(data) && Utils.isValidData(data)) {
            Logger.verbose(this.tag, "passData exist! data = " + data);
            Intent intent = new Intent("BR_MAIN");
            intent.putExtra("BR_MAIN_EXTRA_PASS_DATA", data);
            // Only receivers holding this permission get the broadcast, and nothing is sent for an
            // empty string or data Utils.isValidData rejects.
            this.sendBroadcast(intent, "com.ralrivan.mypermission");
        }
    }

    /**
     * Computes a neighbour index without changing topIndex, wrapping at both ends: with three
     * containers and topIndex 0, a gap of -1 gives 2; with topIndex 2, a gap of 1 gives 0.
     */
    private int getNextIndex(int gap) {
        int index = this.topIndex + gap;
        if (index >= this.containers.length) {
            index = 0;
        } else if (index < 0) {
            index = this.containers.length - 1;
        }

        Logger.debug(this.tag, "getIndex = " + index);
        return index;
    }

    private void goToBack(Fragment closedFragment) {
        // Stepping back wraps as well: from topIndex 0 the revealed container is 2, which holds
        // the page below in the ring.
        this.moveTopIndex(-1);
        Logger.debug(this.tag, "goToBack : " + this.topIndex);

        for (int i = 0; i < this.containers.length; i++) {
            this.containers[i].setVisibility(i == this.topIndex ? View.VISIBLE : View.GONE);
        }

        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        if (!this.isFinishing() && fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof Handler.Callback) {
            if (fragment instanceof DetailFragment) {
                ((DetailFragment) fragment).onResumeFragment();
            }

            // Message 8891 carries the closed page's type in obj, so the revealed page can tell
            // which page just closed; obj stays null if the closed fragment is not a
            // DetailFragment.
            Message msg = Message.obtain();
            if (closedFragment instanceof DetailFragment) {
                msg.obj = ((DetailFragment) closedFragment).getType();
            }

            msg.what = 8891;
            ((Handler.Callback) fragment).handleMessage(msg);
        }
    }

    /**
     * Same wrapping as getNextIndex but stores the result; with three containers, topIndex
     * starting at 2 and a gap of 1 gives 0, so the first page goes into container 0.
     */
    private void moveTopIndex(int gap) {
        this.topIndex += gap;
        if (this.topIndex >= this.containers.length) {
            this.topIndex = 0;
        } else if (this.topIndex < 0) {
            this.topIndex = this.containers.length - 1;
        }

        Logger.debug(this.tag, "topIndex = " + this.topIndex);
    }

    /**
     * A null intent falls back to the launch intent; a missing "type" extra opens nothing, and an
     * unknown type throws.
     */
    private void readIntent2(Intent intent) {
        Logger.info(this.tag, "readIntent i " + intent);
        if (intent == null) {
            intent = this.getIntent();
        }

        String type = intent.getStringExtra("type");
        if (type != null) {
            Map<String, String> params = new HashMap<>();
            Logger.debug(this.tag, "readIntent() type = " + type);
            String slideYn;
            switch (type) {
                case "motionPopup":
                case "popup":
                case "popupHistory":
                    params.put("title", intent.getStringExtra("title"));
                    params.put("linkUrl", intent.getStringExtra("linkUrl"));
                    params.put("reqGet", intent.getStringExtra("reqGet"));
                    // Boolean extras become "Y"/"N" strings; slideYn is reused for the header
                    // flag, so it is reset to "N" first.
                    slideYn = "N";
                    if (intent.getBooleanExtra("is_Slide_Up", false)) {
                        slideYn = "Y";
                    }

                    params.put("is_Slide_Up", slideYn);
                    slideYn = "N";
                    if (intent.getBooleanExtra("is_Hide_Header", false)) {
                        slideYn = "Y";
                    }

                    params.put("is_Hide_Header", slideYn);
                    String backYn = intent.getStringExtra("is_Back");
                    // A missing or empty "is_Back" leaves backRequested as it was; any value but
                    // "Y" clears it.
                    if (!TextUtils.isEmpty(backYn)) {
                        this.backRequested = backYn.equals("Y");
                    }

                    Logger.debug(this.tag, "title = " + intent.getStringExtra("title"));
                    Logger.debug(this.tag, "link = " + intent.getStringExtra("linkUrl"));
                    Logger.debug(this.tag, "get = " + intent.getStringExtra("reqGet"));
                    Logger.debug(this.tag, "mIsBack = " + this.backRequested);
                    break;
                case "login":
                    params.put("linkUrl", intent.getStringExtra("linkUrl"));
                    break;
                default:
                    throw new IllegalArgumentException("wrong type : " + type);
            }

            this.openPage2(type, params);
        }
    }

    /**
     * Pauses the current top, hands this activity to the new fragment as its delegator, then moves
     * topIndex so the transaction targets the next container in the ring.
     */
    private void replaceFragment2(DetailFragment fragment) {
        Logger.debug(this.tag, "replaceFragment() fragment = " + fragment);
        if (!this.isFinishing()) {
            this.pauseTopFragment();
            fragment.setMoveDetailDelegator(this);
            this.moveTopIndex(1);
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction trans = fm.i();
            // When isFadeAni is false, pages slide up on entry and slide down when popped;
            // otherwise no custom animation is set.
            if (!isFadeAni) {
                trans.setCustomAnimations(R.anim.slide_up, R.anim.slide_nothing, R.anim.slide_nothing, R.anim.slide_down);
            }
            trans.o(this.containers[this.topIndex].getId(), fragment);
            trans.f(null);
            trans.i();
            fm.U();
            this.bringToFrontBottomView();
            // The new page is resumed here only when c0() is greater than 1.
            if (this.getSupportFragmentManager().c0() > 1) {
                fragment.onResumeFragment();
            }
        } else {
            Logger.debug(this.tag, "DetailActiivty is finishing()");
        }
    }

    private void initContainers() {
        this.containers = new ViewGroup[3];
        this.containers[0] = this.findViewById(R.id.vg_container1);
        this.containers[1] = this.findViewById(R.id.vg_container2);
        this.containers[2] = this.findViewById(R.id.vg_container3);
        // Starting at the last index makes the first moveTopIndex(1) wrap to container 0.
        this.topIndex = this.containers.length - 1;
    }

    /**
     * Defaults to a non-GET request, no back flag, no slide-up and a visible header.
     */
    public static void startWeb2(Context context, String type, String title, String link) {
        startWebWithSlide(context, type, title, link, false, false);
    }

    public static void startWebWithSlide(Context context, String type, String title, String link, boolean get, boolean isSlideUp) {
        startWebWithOptions(context, type, title, link, get, null, isSlideUp, false);
    }

    /**
     * get becomes the "reqGet" string "Y" or "N", while the slide and header flags stay booleans
     * until readIntent2 converts them; an empty type starts nothing, and a non-empty link is
     * passed through Utils.normalizeUrl first.
     */
    public static void startWebWithOptions(Context context, String type, String title, String link, boolean get, String isBack, boolean isSlideUp, boolean isHideHeader) {
        String reqGet = "N";
        if (get) {
            reqGet = "Y";
        }

        Logger.debug("BaseWebActivity", "startWeb() " + type);
        if (!TextUtils.isEmpty(link)) {
            link = Utils.normalizeUrl(link);
        }

        if (!TextUtils.isEmpty(type)) {
            Intent i = new Intent(context, BaseWebActivity.class);
            i.putExtra("type", type);
            i.putExtra("title", title);
            i.putExtra("linkUrl", link);
            i.putExtra("reqGet", reqGet);
            i.putExtra("is_Back", isBack);
            i.putExtra("is_Slide_Up", isSlideUp);
            i.putExtra("is_Hide_Header", isHideHeader);
            context.startActivity(i);
        }
    }

    @Override
    public void openPage2(String type, Map<String, String> params) {
        Logger.debug(this.tag, "openPage() type = " + type);
        if (params != null) {
            // isFadeAni is true unless "is_Slide_Up" is "Y" (compared ignoring case); a null map
            // leaves it unchanged. For example, startWebWithSlide(..., true) leads to "Y", so
            // isFadeAni becomes false and the slide animations run.
            isFadeAni = TextUtils.isEmpty(params.get("is_Slide_Up")) || params.get("is_Slide_Up").equalsIgnoreCase("N");
        }

        BaseWebFragment fragment;
        switch (type) {
            case "login":
                fragment = LoginFragmentFactory.newInstance(params);
                break;
            case "motionPopup":
            case "popup":
                // Only the popup types get "type" added, so the page built by WebPageFactory
                // receives its own type; "popup" and "motionPopup" share that factory.
                params.put("type", type);
                fragment = WebPageFactory.newInstance(params);
                break;
            case "popupHistory":
                fragment = PopupHistoryFactory.newInstance(params);
                break;
            default:
                throw new IllegalArgumentException("type is wrong : " + type);
        }

        this.replaceFragment2(fragment);
    }

    @Override
    public String getTransferData2() {
        // The value is consumed on read, so a second call for the same page returns null; an empty
        // string is returned but stays in the map.
        String data = null;
        try {
            if (this.getSupportFragmentManager() != null) {
                Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
                if (fragment != null && this.transferData != null) {
                    int id = fragment.getId();
                    data = this.transferData.get(id);
                    Logger.debug(this.tag, "getTransferData() id = " + id + ", data = " + data);
                    if (!TextUtils.isEmpty(data)) {
                        this.transferData.remove(id);
                        return data;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }

        return data;
    }

    @Override
    public void setTransferData2(String data) {
        // Any transfer clears backRequested, so a later final close or onDestroy does not send the
        // "certHistoryBack" script again.
        this.backRequested = false;

        try {
            // Targets the container below the top: with topIndex 1, getNextIndex(-1) is 0, which
            // becomes the top after goToBack and then finds this entry.
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.getNextIndex(-1)].getId());
            if (fragment != null && this.transferData != null) {
                int id = fragment.getId();

                try {
                    this.transferData.put(id, data);
                    Logger.debug(this.tag, "setTransferData() id = " + id + ", data = " + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no page below, the data is stored for the top page itself, which
                // transferDataToMain reads when the activity closes.
                int id = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId()).getId();
                if (this.transferData != null) {
                    this.transferData.put(id, data);
                }

                Logger.debug(this.tag, "setTransferData() id for main = " + id + ", data = " + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closePage2(boolean withoutAni) {
        Logger.debug(this.tag, "closePage()");
        // A pending close is consumed once: the flag is cleared and message 8890 is dispatched to
        // this.context instead of closing a page.
        if (this.closing) {
            this.closing = false;
            Message message = Message.obtain();
            if (message != null) {
                message.what = 8890;
                (new MessageDispatcher(this.context, (Handler.Callback) this.context)).sendMessage(message);
            }
        } else {
            Fragment topFragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
            // The top page is paused only when c0() is greater than 1, the same case that pops it
            // below.
            if (topFragment != null && !topFragment.isDetached() && !topFragment.isRemoving() && topFragment instanceof DetailFragment && this.getSupportFragmentManager().c0() > 1) {
                ((DetailFragment) topFragment).onPauseFragment();
            }

            if (this.getSupportFragmentManager().c0() > 1) {
                // Calls the base back handling directly, because this class's onBackPressed routes
                // back into closePage2.
                super.onBackPressed();
                this.goToBack(topFragment);
            } else {
                // Closing the last page: a requested history-back first stores the
                // "certHistoryBack" script so transferDataToMain broadcasts it.
                if (this.backRequested) {
                    this.backRequested = false;
                    Logger.debug(this.tag, "mIsBack is true");
                    String passData = DeviceInfo.buildScript("certHistoryBack");
                    Logger.debug(this.tag, "script = " + passData);
                    this.setTransferData2(passData);
                }

                this.transferDataToMain();
                this.setResult(Activity.RESULT_OK);
                // Setting isFadeAni makes finish skip the slide-down transition.
                if (withoutAni) {
                    isFadeAni = true;
                }

                this.finish();
                this.closed = true;
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        Logger.debug(this.tag, "finish");
        // overridePendingTransition is applied right after super.finish so the closing activity
        // slides down when it opened with a slide.
        if (!isFadeAni) {
            this.overridePendingTransition(R.anim.slide_nothing, R.anim.slide_down);
        }

    }

    @Override
    public void historyBack2() {
        Logger.debug(this.tag, "historyBack()");
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
            // Every page is paused here when c0() is greater than 1, even when it is not a history
            // page and nothing further happens.
            if (fragment instanceof DetailFragment && this.getSupportFragmentManager().c0() > 1) {
                ((DetailFragment) fragment).onPauseFragment();
            }

            if (fragment instanceof Handler.Callback) {
                String type = ((DetailFragment) fragment).getType();
                // Only a "popupHistory" page reacts, through message 8897; other pages are left
                // open.
                if (!TextUtils.isEmpty(type) && type.equals("popupHistory")) {
                    Message msg = Message.obtain();
                    msg.what = 8897;
                    ((Handler.Callback) fragment).handleMessage(msg);
                    return;
                }
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Forwards every message to the top page when it is a Handler.Callback; the containers
        // check covers the restored-state path in onCreate, which never calls initContainers.
        // Always returns false.
        if (msg == null) {
            Logger.info(this.tag, "handleMessage() msg is null");
        } else {
            Logger.debug(this.tag, "handleMessage() " + msg.what);
            if (this.containers != null && this.containers[this.topIndex] != null && this.getSupportFragmentManager() != null) {
                Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
                if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof Handler.Callback) {
                    ((Handler.Callback) fragment).handleMessage(msg);
                }
            } else {
                Logger.info(this.tag, "handleMessage() containers is null");
            }
        }

        return false;
    }

    @Override
    protected String getBaseTitle() {
        return super.getBaseTitle();
    }

    @Override
    public boolean isTerminated() {
        // Reports true when the activity is finishing, the last page was closed, or the top page
        // is detached or being removed.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        boolean isTerminated = this.isFinishing();
        if (this.closed) {
            isTerminated = true;
        }

        if (fragment != null && (fragment.isDetached() || fragment.isRemoving())) {
            isTerminated = true;
        }

        Logger.debug(this.tag, "isTerminated() isTerminated = " + isTerminated);
        return isTerminated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(this.tag, "onActivityResult() requestCode=" + requestCode + ", resultCode = " + resultCode);
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        // Results reach only a top page that also implements Handler.Callback.
        if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof Handler.Callback) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        Logger.debug(this.tag, "onBackPressed()");
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        String type;
        // A "popupHistory" page gets message 8897 and stays open; any other page, or no page, goes
        // through closePage2 with the animation.
        if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof Handler.Callback) {
            type = ((DetailFragment) fragment).getType();
            if (!TextUtils.isEmpty(type) && type.equals("popupHistory")) {
                Message msg = Message.obtain();
                msg.what = 8897;
                ((Handler.Callback) fragment).handleMessage(msg);
                return;
            }
        }

        this.closePage2(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent != null) {
            // isFadeAni is the inverse of the slide-up extra, so a plain launch without that extra
            // gets no slide animations.
            isFadeAni = !intent.getBooleanExtra("is_Slide_Up", false);
            Logger.info(this.tag, "onCreate isFadeAni " + isFadeAni);
        }

        super.onCreate(savedInstanceState);
        Logger.debug(this.tag, "onCreate(), savedInstanceState: " + savedInstanceState);
        if (savedInstanceState != null) {
            // Restored state is discarded: clear the back stack and fragments, then close
            try {
                int count = this.getSupportFragmentManager().c0();
                int i;
                for (i = 0; i < count; ++i) {
                    this.getSupportFragmentManager().F0();
                }

                List<Fragment> fragments = this.getSupportFragmentManager().g0();
                if (fragments != null) {
                    FragmentTransaction transaction = this.getSupportFragmentManager().i();
                    Iterator<Fragment> iterator = fragments.iterator();
                    while (iterator.hasNext()) {
                        Fragment fragment = iterator.next();
                        transaction.n(fragment);
                    }

                    transaction.h();
                }

                // Exceptions in this cleanup are swallowed, so the activity still exits quietly;
                // transition 0, 0 removes the closing animation.
                Utils.restartApp(this);
                this.finish();
                this.overridePendingTransition(0, 0);
            } catch (Exception e) {
            }
        } else {
            this.setContentView(R.layout.base_web_layout);
            // Containers must exist before readIntent2, because opening a page looks them up by
            // topIndex.
            this.initContainers();
            Logger.info(this.tag, "onCreate getIntent " + this.getIntent());
            Logger.info(this.tag, "IS_SLIDE_UP " + intent.getBooleanExtra("is_Slide_Up", false));
            this.readIntent2(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(this.tag, "onDestroy()");
        Intent i;
        String passData;
        // The script chosen depends on backRequested at destruction; after closePage2 has cleared
        // it, "onClosePage" is sent instead.
        if (this.backRequested) {
            this.backRequested = false;
            passData = DeviceInfo.buildScript("certHistoryBack");
            Logger.debug(this.tag, "mIsBack is true");
            Logger.verbose(this.tag, "passData exist! data = " + passData);
            i = new Intent("BR_MAIN");
        } else {
            passData = DeviceInfo.buildScript("onClosePage");
            Logger.verbose(this.tag, "passData exist! data = " + passData);
            i = new Intent("BR_MAIN");
        }

        i.putExtra("BR_MAIN_EXTRA_PASS_DATA", passData);
        this.sendBroadcast(i, "com.ralrivan.mypermission");
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        Logger.verbose(this.tag, "onNewIntent() intent = " + data);
        if (data != null) {
            // A new intent opens another page on top of the current stack rather than replacing
            // it.
            this.readIntent2(data);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(this.tag, "onPause()");
        // Forwards the activity pause to the visible page only; pages in hidden containers are not
        // told.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).onPauseFragment();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(this.tag, "onResume()");
        // Mirrors onPause, so the visible page is resumed each time the activity returns to the
        // foreground.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.containers[this.topIndex].getId());
        if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).onResumeFragment();
        }

    }
}
