/*
 * Turns a JSON object's "name" string into a list of commands and acts on tracking ones.
 * parseCommands splits the string on ';', gives each piece a kind by prefix, and drops pieces with
 * no known prefix. For each kept piece it pulls quote-stripped arguments out of the outermost
 * parentheses. handleCommand looks only at those arguments and forwards a "tid" triple to
 * EventTracker.
 */
package webbridge;

import android.text.TextUtils;

import core.AppHolder;

import java.util.ArrayList;

import org.json.JSONObject;

import tracking.EventTracker;

public final class JsCommand {
    /**
     * Arguments from inside the parentheses, or null when the command has no well-formed pair.
     */
    public String[] args;
    /**
     * Prefix kind from 2 to 6; kind 1 is never stored, because such commands are dropped.
     */
    public int kind;

    public static ArrayList<JsCommand> parseCommands(JSONObject cmdJson) {
        String[] commands;
        ArrayList<JsCommand> arrayList = new ArrayList<>();
        // A null cmdJson, or an empty or missing "name", yields an empty list.
        if (cmdJson != null) {
            String names = cmdJson.optString("name", "");
            if (!TextUtils.isEmpty(names)) {
                // Every ';' ends a command, so an argument cannot carry one.
                commands = names.split(";");
            } else {
                commands = null;
            }
            int i = 0;
            while (commands != null && i < commands.length) {
                String cmd = commands[i];
                int kind;
                // Finds the first kind whose prefix the command starts with; kind 1 means no match
                matched: {
                    if (!TextUtils.isEmpty(cmd)) {
                        int[] kinds = {1, 2, 3, 4, 5, 6};
                        int length = kinds.length;
                        int j = 0;
                        while (j < length) {
                            kind = kinds[j];
                            String prefix;
                            switch (kind) {
                                case 1:
                                    prefix = "none";
                                    break;
                                case 2:
                                    prefix = "js://wappay";
                                    break;
                                case 3:
                                    prefix = "js://update";
                                    break;
                                case 4:
                                    prefix = "loc:openweb";
                                    break;
                                case 5:
                                    prefix = "loc:setResult";
                                    break;
                                case 6:
                                    prefix = "loc:exit";
                                    break;
                                default:
                                    throw null;
                            }
                            // Matching is by prefix only, so "loc:exitNow" still counts as kind 6.
                            if (cmd.startsWith(prefix)) {
                                break matched;
                            }
                            j++;
                        }
                    }
                    kind = 1;
                }
                // Kind 1, whether from no match or a leading "none", adds nothing to the list.
                if (kind != 1) {
                    JsCommand command = new JsCommand();
                    command.kind = kind;
                    ArrayList<String> params = new ArrayList<>();
                    // The arguments span from the first '(' to the last ')', so nested parentheses
                    // stay inside the argument text.
                    int leftIndex = cmd.indexOf('(');
                    int rightIndex = cmd.lastIndexOf(')');
                    String[] args = null;
                    if (!(leftIndex == -1 || rightIndex == -1 || rightIndex <= leftIndex)) {
                        // Example: "loc:setResult('tid', 'a', 'b')" gives the inner text "'tid',
                        // 'a', 'b'", which the quote-comma-quote pattern splits into "'tid", "a"
                        // and "b'". Trimming and removing every ' and " then leaves tid, a and b.
                        // The -1 limit keeps trailing empty pieces.
                        for (String str : cmd.substring(leftIndex + 1, rightIndex).split("' *, *'", -1)) {
                            params.add(str.trim().replaceAll("'", "").replaceAll("\"", ""));
                        }
                        args = (String[]) params.toArray(new String[0]);
                    }
                    command.args = args;
                    arrayList.add(command);
                }
                i++;
            }
        }
        return arrayList;
    }

    /**
     * Checks only the arguments, not the kind, so any command with exactly three arguments
     * starting with "tid" updates the tracker.
     */
    public static void handleCommand(JsCommand jsCommand) {
        String[] args = jsCommand.args;
        if (args != null && args.length == 3 && TextUtils.equals("tid", args[0])) {
            EventTracker tracker = EventTracker.create(AppHolder.get().getContext());
            String p1 = jsCommand.args[1];
            String p2 = jsCommand.args[2];

            // An empty second or third argument skips the update, although the tracker has already
            // been created.
            if (!TextUtils.isEmpty(p1) && !TextUtils.isEmpty(p2)) {
                tracker.update(p1, p2);
            }
        }
    }
}
