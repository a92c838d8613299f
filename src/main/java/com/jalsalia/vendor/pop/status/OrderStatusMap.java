/*
 * Maps order status codes to display strings and to a group number, loading every text from app
 * resources on the first call to either public method. Both getStatusText and getStatusGroup
 * allocate the three maps and run initStatusTexts when statusTexts is null, so whichever runs
 * first builds all three maps and later calls reuse them.
 */
package com.jalsalia.vendor.pop.status;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusMap {
	
	/**
	 * Union of preStatusTexts and afterStatusTexts; its being null is the only marker that
	 * initialisation has not run.
	 */
	private static Map<String,String> statusTexts = null;
	
	private static Map<String,String> preStatusTexts = null;
	
	private static Map<String,String> afterStatusTexts = null;
	
	public static String getStatusText(String status){
		
		if(statusTexts == null){
			// The two group maps must exist before initStatusTexts runs, since it fills them
			// before copying them into statusTexts.
			preStatusTexts = new HashMap<String,String>();
			afterStatusTexts = new HashMap<String,String>();
			statusTexts = new HashMap<String,String>();
			initStatusTexts();
		}
		
		// Unknown codes, including null, give an empty string rather than null: "10" returns the
		// approved text while "99" returns "".
		if(statusTexts.containsKey(status)){
			return statusTexts.get(status);
		}
		return "";
	}
	
	private static void initStatusTexts() {
		// Texts are read once from AppContext resources and cached, so they stay as first resolved
		// for the rest of the process.
		preStatusTexts.put("10", AppContext.getContext().getString(R.string.pop_order_list_pre_status_approved));
        preStatusTexts.put("97", AppContext.getContext().getString(R.string.pop_order_list_pre_status_canceled));
        preStatusTexts.put("118", AppContext.getContext().getString(R.string.pop_order_list_pre_status_apply_for_supply_shortage));
        preStatusTexts.put("96", AppContext.getContext().getString(R.string.pop_order_list_pre_status_altered));
        preStatusTexts.put("119", AppContext.getContext().getString(R.string.pop_order_list_pre_status_supply_shortage_proposal_approved));
        afterStatusTexts.put("22", AppContext.getContext().getString(R.string.pop_order_list_after_status_delivering));
        afterStatusTexts.put("60", AppContext.getContext().getString(R.string.pop_order_list_after_status_completed));
        afterStatusTexts.put("53", AppContext.getContext().getString(R.string.pop_order_list_after_status_return_not_approved));
        afterStatusTexts.put("117",AppContext.getContext().getString(R.string.pop_order_list_after_status_return_approving));
        afterStatusTexts.put("54", AppContext.getContext().getString(R.string.pop_order_list_after_status_return_approved));
        afterStatusTexts.put("58", AppContext.getContext().getString(R.string.pop_order_list_after_status_return_returned));
        afterStatusTexts.put("70", AppContext.getContext().getString(R.string.pop_order_list_after_status_refused));
        afterStatusTexts.put("55", AppContext.getContext().getString(R.string.pop_order_list_after_status_visit_after_refused));
        afterStatusTexts.put("refuse_unnormal", AppContext.getContext().getString(R.string.pop_order_list_after_status_refused_abnormally));
        afterStatusTexts.put("45", AppContext.getContext().getString(R.string.pop_order_list_after_status_return_money_processing));
        afterStatusTexts.put("25", AppContext.getContext().getString(R.string.pop_order_list_after_status_received));
        afterStatusTexts.put("49", AppContext.getContext().getString(R.string.pop_order_list_after_status_returned_money));
        
        // The two groups share no key, so putAll order does not matter now; a code added to both
        // would show the after text yet still group as 0.
        statusTexts.putAll(preStatusTexts);
		statusTexts.putAll(afterStatusTexts);
	}
	
	public static int getStatusGroup(String status){
		if(statusTexts == null){
			preStatusTexts = new HashMap<String,String>();
			afterStatusTexts = new HashMap<String,String>();
			statusTexts = new HashMap<String,String>();
			initStatusTexts();
		}
		// Pre codes are checked first: "10" gives 0, "22" and "refuse_unnormal" give 1, and any
		// other code gives -1.
		if(preStatusTexts.containsKey(status)){
			return 0;
		} else if(afterStatusTexts.containsKey(status)){
			return 1;
		}
		return -1;
	}

}
