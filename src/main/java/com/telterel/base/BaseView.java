package com.telterel.base;

import com.telterel.app.BaseManagerHostInterface;

/**
 * Views a BasePresenter can attach to implement this. It declares no members of its own.
 */
public interface BaseView extends BaseManagerHostInterface {

}
