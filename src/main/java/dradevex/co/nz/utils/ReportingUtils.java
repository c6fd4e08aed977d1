/*
 * Passes all six values, in the same order, to AppUtils.buildReportingInfo and returns that result
 * unchanged.
 */
package dradevex.co.nz.utils;

import dradevex.co.nz.reporting.ReportingInformation;

/**
 * Another name for AppUtils.buildReportingInfo.
 */
public class ReportingUtils {

	public static ReportingInformation buildReportingInfo(String referrer, String entity, String searchType,
			String searchKeyword, String searchDistance, String searchPosition) {
		return AppUtils.buildReportingInfo(referrer, entity, searchType, searchKeyword, searchDistance, searchPosition);
	}
}
