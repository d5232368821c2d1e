package com.dradara.encrypted;

import com.dradara.util.checker.Checker;

/**
 * Checker that decides whether a framework action (CreateAction) may be executed.
 * It is a {@link Checker}, so it keeps the cause of the last check; and/or combine
 * action checkers into a new action checker with the rules of Checker's and/or.
 */
public abstract class ActionChecker extends Checker {

    /**
     * Names no cause until a check fails (or a caller sets one), so the tooltip of an action that
     * is disabled for another reason does not name the checker.
     */
    protected ActionChecker() {
        cause = null;
    }

    /**
     * "and"-combination: passes only when this checker and all given checkers pass.
     * @param c further checkers
     * @return the combined checker
     */
    public final ActionChecker and(ActionChecker... c) {
        return new Combined(super.and(c));
    }

    /**
     * "or"-combination: passes as soon as this checker or one of the given checkers passes.
     * @param c further checkers
     * @return the combined checker
     */
    public final ActionChecker or(ActionChecker... c) {
        return new Combined(super.or(c));
    }

    /**
     * Action checker around a combination built by Checker; takes over its result and cause.
     */
    private static final class Combined extends ActionChecker {
        private final Checker combination;

        Combined(Checker combination) {
            this.combination = combination;
        }

        @Override
        public boolean check() {
            boolean result = combination.check();
            // a passed combination has no cause; Checker's and/or join those of the passed parts
            cause = result ? null : combination.getCause();
            return result;
        }
    }
}
