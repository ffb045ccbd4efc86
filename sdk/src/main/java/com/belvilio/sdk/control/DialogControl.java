/*
 * Keeps one process-wide registry of dialogs, split into eight lists by dialog kind, and ties each
 * dialog to the Activity held in its activity field. Dialogs enter through the add methods, which
 * create their list on first use and skip duplicates. The activity lifecycle calls then look up
 * dialogs whose activity is the same object as the given one. On focus gain those dialogs are
 * reshown, on stop they are hidden temporarily, and on destroy they are dismissed and removed; the
 * get methods return the match cast to its kind. In every list only the first dialog matching the
 * activity is acted on.
 */
package com.belvilio.sdk.control;

import android.app.Activity;
import android.os.SystemClock;

import com.belvilio.sdk.base.BaseDialog;
import com.belvilio.sdk.util.log.Logger;
import com.belvilio.sdk.view.dialog.CardDialog;
import com.belvilio.sdk.view.dialog.ExitGameDialog;
import com.belvilio.sdk.view.dialog.LayerDialog;
import com.belvilio.sdk.view.dialog.OverlayDialog;
import com.belvilio.sdk.view.dialog.PanelDialog;
import com.belvilio.sdk.view.dialog.PopupDialog;
import com.belvilio.sdk.view.dialog.SheetDialog;
import com.belvilio.sdk.view.dialog.WebDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框控制类
 *
 */
public class DialogControl {

	/**
	 * Created lazily by getInstance and null until its first call.
	 */
	private static DialogControl instance = null;
	private final String logTag = "DialogControl";

	private DialogControl() {

	}

	/**
	 * The outer null check skips the lock once the instance exists; the inner check, repeated
	 * under the class lock, stops a thread that waited on the lock from constructing a second
	 * instance.
	 */
	public static DialogControl getInstance() {
		if (instance == null) {
			synchronized (DialogControl.class) {
				if (instance == null) {
					instance = new DialogControl();
				}
			}
		}
		return instance;
	}

	/**
	 * Each list holds dialogs of one kind, possibly for several activities; all stay null until
	 * the matching add method runs, and every helper treats null as empty.
	 */
	private List<BaseDialog> cardDialogs;
	private List<BaseDialog> popupDialogs;
	private List<BaseDialog> webDialogs;
	private List<BaseDialog> layerDialogs;
	private List<BaseDialog> overlayDialogs;
	private List<BaseDialog> exitGameDialogs;
	private List<BaseDialog> panelDialogs;
	private List<BaseDialog> sheetDialogs;

	/*--------------------------------------------------onWindowFocusChanged start-------------------------------------------*/

	private void showForActivity(Activity activity, List<BaseDialog> dialogs) {
		// Reshows only the first dialog in the list whose activity is the same object as the given
		// one; matching is by reference, not equals, so a recreated Activity instance never
		// matches dialogs registered for the old one.
		if (dialogs == null) {
			return;
		}
		for (final BaseDialog dialog : dialogs) {
			if (activity == dialog.activity) {
				dialog.reshow();
				break;
			}
		}
	}

	private boolean addToList(List<BaseDialog> list, final BaseDialog dialog) {

		// Returns false when the list is null or already contains the dialog (by equals), so
		// adding the same dialog twice leaves one entry; otherwise returns the result of List.add.
		// The add methods ignore this value.
		if (list != null && !list.contains(dialog)) {
			return list.add(dialog);
		}
		return false;
	}

	/**
	 * Reshows the popup and overlay singletons for the activity after a 50 ms sleep on a
	 * background thread, posting the reshow back to the UI thread because view work must run
	 * there; unlike onWindowFocusChanged it does not consult the registered lists.
	 */
	@Deprecated
	public void onResumeShow(final Activity activity) {
		Logger.debug(logTag, "onResumeShow currentActivityName = " + activity.getClass().getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				SystemClock.sleep(50);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PopupDialog.getInstance(activity).reshow();

						OverlayDialog.getInstance(activity).reshow();
					}
				});
			}
		}).start();
	}

	/**
	 *
	 * description:activity获得焦点时，重新显示属于该activity的弹窗（每个列表只处理第一个匹配的弹窗）。
	 * @param activity
	 * @param hasFocus
	 */
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		Logger.debug(logTag, "onWindowFocusChangedShow currentActivityName = " + activity.getClass().getName()
				+ " hasFocus = " + hasFocus);
		// Only gaining focus reshows anything; losing focus is logged and otherwise ignored. The
		// lists are walked from sheet to card, the reverse of the order used by onStopHide and
		// onDestroyDialog, so a matching card dialog is reshown last.
		if (hasFocus) {
			showForActivity(activity, sheetDialogs);
			showForActivity(activity, panelDialogs);
			showForActivity(activity, exitGameDialogs);
			showForActivity(activity, overlayDialogs);
			showForActivity(activity, layerDialogs);
			showForActivity(activity, webDialogs);
			showForActivity(activity, popupDialogs);
			showForActivity(activity, cardDialogs);
		}
	}

	/*--------------------------------------------------onWindowFocusChanged end-------------------------------------------*/


	/*--------------------------------------------------添加弹窗记录 start-------------------------------------------*/

	public void addWebDialog(WebDialog dialog) {
		// Each add method creates its list on first use and delegates to addToList; matching done
		// later reads the dialog's activity field, not any value passed here.
		if (webDialogs == null) {
			webDialogs = new ArrayList<BaseDialog>();
		}
		addToList(webDialogs, dialog);
	}

	public void addExitGameDialog(ExitGameDialog dialog) {
		if (exitGameDialogs == null) {
			exitGameDialogs = new ArrayList<BaseDialog>();
		}
		addToList(exitGameDialogs, dialog);
	}

	public void addPopupDialog(PopupDialog dialog) {
		if (popupDialogs == null) {
			popupDialogs = new ArrayList<BaseDialog>();
		}
		addToList(popupDialogs, dialog);
	}

	public void addOverlayDialog(OverlayDialog dialog) {
		if (overlayDialogs == null) {
			overlayDialogs = new ArrayList<BaseDialog>();
		}
		addToList(overlayDialogs, dialog);
	}

	public void addPanelDialog(PanelDialog dialog) {
		if (panelDialogs == null) {
			panelDialogs = new ArrayList<BaseDialog>();
		}
		addToList(panelDialogs, dialog);
	}

	public void addSheetDialog(SheetDialog dialog) {
		if (sheetDialogs == null) {
			sheetDialogs = new ArrayList<BaseDialog>();
		}
		addToList(sheetDialogs, dialog);
	}

	public void addCardDialog(CardDialog dialog) {
		if (cardDialogs == null) {
			cardDialogs = new ArrayList<BaseDialog>();
		}
		addToList(cardDialogs, dialog);
	}

	public void addLayerDialog(LayerDialog dialog) {
		if (layerDialogs == null) {
			layerDialogs = new ArrayList<BaseDialog>();
		}
		addToList(layerDialogs, dialog);
	}

	/*--------------------------------------------------添加弹窗记录 end-------------------------------------------*/


	/*--------------------------------------------------onStopHide onDestroyDialog start-------------------------------------*/

	public void onStopHide(Activity activity) {
		// 隐藏属于该activity的弹窗
		Logger.debug(logTag, "onStopHide currentActivityName = " + activity.getClass().getName());
		// Hides rather than dismisses the first matching dialog of each kind, leaving it
		// registered so a later focus gain on the same activity can reshow it.
		hideForActivity(activity, cardDialogs);
		hideForActivity(activity, popupDialogs);
		hideForActivity(activity, webDialogs);
		hideForActivity(activity, layerDialogs);
		hideForActivity(activity, overlayDialogs);
		hideForActivity(activity, exitGameDialogs);
		hideForActivity(activity, panelDialogs);
		hideForActivity(activity, sheetDialogs);
	}

	public void onDestroyDialog(Activity activity) {
		Logger.debug(logTag, "onDestroyDialog currentActivityName = " + activity.getClass().getName());
		// Dismisses and unregisters the first matching dialog of each kind; a getter still finds a
		// dialog for this activity afterwards only if a list held more than one for it.
		dismissForActivity(activity, cardDialogs);
		dismissForActivity(activity, popupDialogs);
		dismissForActivity(activity, webDialogs);
		dismissForActivity(activity, layerDialogs);
		dismissForActivity(activity, overlayDialogs);
		dismissForActivity(activity, exitGameDialogs);
		dismissForActivity(activity, panelDialogs);
		dismissForActivity(activity, sheetDialogs);
	}

	/*--------------------------------------------------onStopHide onDestroyDialog end-------------------------------------*/


	/*---------------------------------------------------获取弹窗实例对象 start----------------------------------*/
	public ExitGameDialog getExitGameDialog(Activity activity) {
		// Returns null when nothing of this kind is registered for the activity; the cast holds
		// because each add method only places its own kind in its list.
		return (ExitGameDialog)findForActivity(activity, exitGameDialogs);
	}

	public PopupDialog getPopupDialog(Activity activity) {
		return (PopupDialog)findForActivity(activity, popupDialogs);
	}

	public CardDialog getCardDialog(Activity activity) {
		return (CardDialog)findForActivity(activity, cardDialogs);
	}

	public PanelDialog getPanelDialog(Activity activity) {
		return (PanelDialog)findForActivity(activity, panelDialogs);
	}

	public SheetDialog getSheetDialog(Activity activity) {
		return (SheetDialog)findForActivity(activity, sheetDialogs);
	}

	public OverlayDialog getOverlayDialog(Activity activity) {
		return (OverlayDialog)findForActivity(activity, overlayDialogs);
	}

	public WebDialog getWebDialog(Activity activity) {
		return (WebDialog)findForActivity(activity, webDialogs);
	}

	public LayerDialog getLayerDialog(Activity activity) {
		return (LayerDialog)findForActivity(activity, layerDialogs);
	}

	/*---------------------------------------------------获取弹窗实例对象 end----------------------------------*/

	private BaseDialog findForActivity(Activity activity, List<BaseDialog> dialogs) {
		// Linear scan by reference equality that returns the first match, so with several dialogs
		// for one activity the earliest added wins.
		if (dialogs == null) {
			return null;
		}
		for (final BaseDialog dialog : dialogs) {
			if (activity == dialog.activity) {
				return dialog;
			}
		}
		return null;
	}

	private void hideForActivity(Activity activity, List<BaseDialog> dialogs) {
		if (dialogs == null) {
			return;
		}
		for (final BaseDialog dialog : dialogs) {
			if (activity == dialog.activity) {
				// hideTemporarily leaves the entry in the list, unlike dismissForActivity.
				dialog.hideTemporarily();
				break;
			}
		}
	}

	private void dismissForActivity(Activity activity, List<BaseDialog> dialogs) {
		if (dialogs == null) {
			return;
		}
		for (final BaseDialog dialog : dialogs) {
			if (activity == dialog.activity) {
				dialog.dismiss();
				// The removal inside the for-each loop is followed at once by break, so the
				// iterator is never advanced after the list changes and no
				// ConcurrentModificationException is raised.
				dialogs.remove(dialog);
				break;
			}
		}
	}
}
