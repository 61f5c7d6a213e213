package app.telrilor.mapper;

import common.MapperContract;
import common.ValueExtractor;
import interceptor.RemoteConfigInterceptor;
import source.AlarmBoxListSource;

public abstract class TelriLorListMapper implements MapperContract {

    /**
     * Every call goes through the shared TelriLorListMapping.INSTANCE, and the result passes
     * through ValueExtractor.requireNonNull before the cast.
     */
    public static RemoteConfigInterceptor mapToListModel(AlarmBoxListSource source) {
        return (RemoteConfigInterceptor) ValueExtractor.requireNonNull(TelriLorListMapping.INSTANCE.map(source));
    }
}
