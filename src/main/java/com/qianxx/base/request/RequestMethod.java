/*
 * HTTP method: GET carries the params in the query, POST carries them in the form body.
 */
package com.qianxx.base.request;

public enum RequestMethod {
    GET, POST
}
