/*
 * Buffers the calls a presenter makes on UpdateProcessView and forwards them to the attached
 * views. Each method builds a command, hands it to viewCommands.beforeApply, calls every view,
 * then calls afterApply. A method returns early when no view is attached, leaving its command
 * queued for the next view. Progress is kept after it is shown, so a view attaching later sees the
 * latest value. Closing the screen and installing the APK are removed after they run once.
 */
package com.example.savefromNew.update.process;

import app.activation.second.UpdateProcessView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for UpdateProcessView, after TutorialViewState's pattern: only the latest count is
 * replayed, the other commands run once.
 */
public class UpdateProcessViewState extends MvpViewState<UpdateProcessView> implements UpdateProcessView {

    @Override
    public void showProgress(int progress) {
        ShowProgressCommand command = new ShowProgressCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (UpdateProcessView view : views) {
            view.showProgress(progress);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void closeScreen() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (UpdateProcessView view : views) {
            view.closeScreen();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void installApk(String apkPath) {
        InstallApkCommand command = new InstallApkCommand(apkPath);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (UpdateProcessView view : views) {
            view.installApk(apkPath);
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<UpdateProcessView> {
        public final int progress;

        ShowProgressCommand(int progress) {
            // AddToEndSingleStrategy drops earlier showProgress commands and appends this one, and
            // afterApply keeps it queued. For example, after showProgress(10), (40) and (70), a
            // view that attaches is given only 70.
            super("showProgress", AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(UpdateProcessView mvpView) {
            mvpView.showProgress(progress);
        }
    }

    public class CloseScreenCommand extends ViewCommand<UpdateProcessView> {
        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateProcessView mvpView) {
            mvpView.closeScreen();
        }
    }

    public class InstallApkCommand extends ViewCommand<UpdateProcessView> {
        public final String apkPath;

        InstallApkCommand(String apkPath) {
            // The path is held in the command, so an install queued while detached starts on the
            // same APK.
            super("installApk", OneExecutionStateStrategy.class);
            this.apkPath = apkPath;
        }

        @Override
        public void apply(UpdateProcessView mvpView) {
            mvpView.installApk(apkPath);
        }
    }
}
