package com.dradara.encrypted;

import com.dradara.esra.winst.WinStProperties;
import com.dradara.esra.winst.WinstServices;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Assume;

/**
 * The WinST context the tests of this package run in. WinstServices keeps the first context it is
 * given, so one context is installed for all tests; it answers each call with what the running
 * test put under the method name.
 */
final class TestContext {

    static final Map<String, Object> ANSWERS = new ConcurrentHashMap<String, Object>();

    private TestContext() {
    }

    static void install(Object... methodAndAnswer) {
        ANSWERS.clear();
        for (int i = 0; i < methodAndAnswer.length; i += 2) {
            ANSWERS.put((String) methodAndAnswer[i], methodAndAnswer[i + 1]);
        }
        WinstServices.setInstance((WinStProperties) Proxy.newProxyInstance(WinStProperties.class.getClassLoader(),
                new Class<?>[]{WinStProperties.class}, (proxy, method, args) -> ANSWERS.get(method.getName())));
        Assume.assumeTrue("another WinST context is installed", Proxy.isProxyClass(WinstServices.getInstance().getClass()));
    }
}
