/*
 * Stand-in for the cloud game service SDK, which is not part of this project: a plain registry
 * that maps a protocol interface to the implementation registered for it.
 */
package com.alibaba.cloudgame.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudGameService {

    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /**
     * Registers service under its protocol, replacing any earlier one; a null service removes it.
     */
    public static void registerService(Class<?> protocol, Object service) {
        if (service == null) {
            sServices.remove(protocol);
        } else {
            sServices.put(protocol, service);
        }
    }

    /**
     * The service registered under protocol, or null when there is none.
     */
    public static Object getService(Class<?> protocol) {
        return sServices.get(protocol);
    }
}
