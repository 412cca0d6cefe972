package com.dratetia.support.courier.interfaces;

/**
 * Client interfaces of modules extend this to be created through Courier.create.
 */
public interface CourierClient {
}
