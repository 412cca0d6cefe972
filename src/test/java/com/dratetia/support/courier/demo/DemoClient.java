/*
 * Client interface bound to module "demo"; Courier.create proxies hello to a DemoServer.
 */
package com.dratetia.support.courier.demo;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierClient;

@CourierInject("demo")
public interface DemoClient extends CourierClient {
    String hello(String name);
}
