package com.dradara.esra.winst;

import com.dradara.esra.winst.data.transfer.DataTransferProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.TimeZone;

/**
 * The WinST services a test needs without a started WinST: the data transfer properties and the
 * hardware configuration (time zone UTC); every other service is absent. install() puts them in place of the current services, restore() puts
 * those back.
 */
public final class TestServices {

    private static WinStProperties saved;

    private TestServices() {
    }

    private static Field field() throws ReflectiveOperationException {
        Field f = WinstServices.class.getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    public static void install() throws ReflectiveOperationException {
        saved = (WinStProperties) field().get(null);
        field().set(null, Proxy.newProxyInstance(WinStProperties.class.getClassLoader(), new Class<?>[] { WinStProperties.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getDataTransferProperties":
                        return new DataTransferProperties();
                    case "getHardwareConfig":
                        return Proxy.newProxyInstance(EnvironmentProperties.class.getClassLoader(),
                                new Class<?>[] { EnvironmentProperties.class },
                                (p, m, a) -> m.getName().equals("getTimeZone") ? TimeZone.getTimeZone("UTC") : null);
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "test services";
                    default:
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type.isPrimitive() && type != void.class) {
                            return type == long.class ? (Object) 0L : type == double.class ? (Object) 0.0 : (Object) 0;
                        }
                        return null;
                    }
                }));
    }

    public static void restore() throws ReflectiveOperationException {
        field().set(null, saved);
    }
}
