package com.quabetix.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

/**
 * A request of a model. Its url is a path of the server; BeeQuery joins it to the server's address
 * and adds the session when it sends it, and the callback gets back a url ending with that path.
 */
public class BeeCallback<T> extends AjaxCallback<T> {
}
