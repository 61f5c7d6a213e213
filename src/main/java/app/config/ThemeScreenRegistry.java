/*
 * Holds the built-in list of theme drawer entries, built once at class load and exposed read-only
 * through a singleton. The three entries use the same theme keys as the tab spec map, in the same
 * order.
 */
package app.config;

import com.ralrivan.data.model.api.log.EventPropertyResponse;
import com.ralrivan.data.model.api.log.LogEventResponse;
import com.ralrivan.data.model.api.ui.ThemeScreenUISpecResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThemeScreenRegistry {
    public static final ThemeScreenRegistry INSTANCE = new ThemeScreenRegistry();
    public static final int version = 8;

    // Built-in theme drawer entries.
    private static final List<ThemeScreenUISpecResponse> themeScreens;

    static {
        List<ThemeScreenUISpecResponse> screens = new ArrayList<>();
        // Each entry passes a theme key, three "default" strings, a tagline, two logo text
        // strings, "light" or "dark", a relative path, two eight-digit hex color strings, and a
        // log event. The event name is shared by all entries; only its property's theme key
        // changes.
        screens.add(new ThemeScreenUISpecResponse("ralrivan", "default", "default", "default", "트렌디한 뷰티&헬스 큐레이션", "샘플몰 로고 이미지", "샘플몰 로고 이미지", "light", "/m/mtn?menu=home&t_click=oliveyoung&t_page=%ED%85%8C%EB%A7%88+%EB%93%9C%EB%A1%9C%EC%9B%8C", "#FFFFFFFF", "#92E5041A", new LogEventResponse("테마 드로워 클릭", new EventPropertyResponse("테마드로워", "ralrivan"))));
        screens.add(new ThemeScreenUISpecResponse("health", "default", "default", "default", "나를 위한 새로운 헬스 케어", "헬스플러스 로고 이미지", "헬스플러스 로고 이미지", "dark", "/m/mtn/health?t_click=health&t_page=%ED%85%8C%EB%A7%88+%EB%93%9C%EB%A1%9C%EC%9B%8C", "#74D22DFF", "#B7FF3124", new LogEventResponse("테마 드로워 클릭", new EventPropertyResponse("테마드로워", "health"))));
        screens.add(new ThemeScreenUISpecResponse("luxeedit", "default", "default", "default", "감각적인 럭셔리 뷰티 에디션", "럭스에디트 로고 이미지", "럭스에디트 로고 이미지", "dark", "/m/mtn/luxeedit?t_click=luxeedit&t_page=%ED%85%8C%EB%A7%88+%EB%93%9C%EB%A1%9C%EC%9B%8C", "#000000FF", "#EDF93033", new LogEventResponse("테마 드로워 클릭", new EventPropertyResponse("테마드로워", "luxeedit"))));
        // Read-only list; list order is the order in which the entries appear.
        themeScreens = Collections.unmodifiableList(screens);
    }

    private ThemeScreenRegistry() {
    }

    public final List<ThemeScreenUISpecResponse> getThemeScreens() {
        return themeScreens;
    }
}
