/*
 * Exposes an operator's ID and name for a history item to report.
 */
package com.lornetec.saas.mudole.history;

public interface HistoryOperator {
    String getOperatorId();
    String getOperatorName();
}
