/*
 * Buffers the calls a presenter makes on UpdateNoticeView and forwards them to the attached views.
 * Each method builds a command and hands it to viewCommands.beforeApply, which queues it under
 * OneExecutionStateStrategy. The method then calls every view, and afterApply drops the command.
 * With no view attached the method returns early, and the queued command runs once through its
 * apply when a view attaches. Permission requests, permission checks and the opening of the update
 * are therefore not replayed to a view that attaches later.
 */
package com.example.savefromNew.update.notice;

import app.activation.first.UpdateNoticeView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for UpdateNoticeView, after TutorialViewState's pattern; every command runs once.
 */
public class UpdateNoticeViewState extends MvpViewState<UpdateNoticeView> implements UpdateNoticeView {

    @Override
    public void requestStoragePermission() {
        RequestStoragePermissionCommand command = new RequestStoragePermissionCommand();
        viewCommands.beforeApply(command);
        // Leaving before afterApply is what keeps the command queued for a view that is not
        // attached yet.
        if (hasNotView()) {
            return;
        }

        for (UpdateNoticeView view : views) {
            view.requestStoragePermission();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void checkStoragePermission() {
        CheckStoragePermissionCommand command = new CheckStoragePermissionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (UpdateNoticeView view : views) {
            view.checkStoragePermission();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openUpdateProcess(String url) {
        // The url travels in the command, so a queued call opens the update with the address the
        // presenter gave.
        OpenUpdateProcessCommand command = new OpenUpdateProcessCommand(url);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (UpdateNoticeView view : views) {
            view.openUpdateProcess(url);
        }
        viewCommands.afterApply(command);
    }

    public class RequestStoragePermissionCommand extends ViewCommand<UpdateNoticeView> {
        RequestStoragePermissionCommand() {
            super("requestStoragePermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateNoticeView mvpView) {
            mvpView.requestStoragePermission();
        }
    }

    public class CheckStoragePermissionCommand extends ViewCommand<UpdateNoticeView> {
        CheckStoragePermissionCommand() {
            super("checkStoragePermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateNoticeView mvpView) {
            mvpView.checkStoragePermission();
        }
    }

    public class OpenUpdateProcessCommand extends ViewCommand<UpdateNoticeView> {
        public final String url;

        OpenUpdateProcessCommand(String url) {
            super("openUpdateProcess", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(UpdateNoticeView mvpView) {
            mvpView.openUpdateProcess(url);
        }
    }
}
