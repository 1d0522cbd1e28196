/*
 * Turns download and deletion activity into analytics events sent to StatsReporter, BatchStats,
 * DeleteLogger, LogHelper and AdLogger. reportDownload runs the url through a chain of host and
 * CoreService checks, and the first branch that matches calls logTwoEvents with an event name
 * built from that branch's prefix and the given name. When count is zero it also sends a batch of
 * url details through reportDetails and logBatch. logEvent and logBatch pass only a sampled share
 * to the stats sinks, but always write to LogHelper, while recordEvent and reportDeleted send
 * every call. The public static label is shared by every StatsReporter call here.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import adlog.AdLogger;
import events.BatchStats;
import events.DeleteLogger;
import stats.StatsReporter;
import util.UrlPatterns;

import com.torsavia.cast.xcast.StringDecoder;
import com.liulishuo.filedownloader.services.CoreService;

import java.util.Random;

public abstract class ReportUtils {
    /**
     * Public and mutable, so a change made anywhere affects the label of all later StatsReporter
     * events from logEvent and recordEvent.
     */
    public static String label = StringDecoder.decode("", "");

    /**
     * The checks run in a fixed order and the first match wins, so at most one pair of events is
     * logged per call. A url that fails every check logs nothing from the chain, but a zero count
     * still sends the details batch.
     */
    public static void reportDownload(Context context, String url, int count, String name, String extra) {
        // An empty or null url returns before any event, including the zero-count details batch.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The url is lower-cased only for the two host checks; the CoreService checks receive it
        // unchanged.
        if (!url.toLowerCase().contains(UrlPatterns.getPrimaryHost(context) + StringDecoder.decode("", ""))
                && !url.toLowerCase().contains(UrlPatterns.getSecondaryHost(context) + StringDecoder.decode("", ""))
                && !CoreService.c0(context, url)) {
            if (CoreService.I0(context, url)) {
                logTwoEvents(context, StringDecoder.decode("", "") + name, count);
            } else if (CoreService.y0(context, url)) {
                logTwoEvents(context, StringDecoder.decode("", "") + name, count);
            } else if (!CoreService.C0(context, url) && !CoreService.A0(context, url)) {
                if (CoreService.u0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.B(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.p0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.i0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.H0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.s0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.m0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.U(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.I(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.D(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.l0(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.W(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (CoreService.n(context, url)) {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                } else if (!CoreService.o(context, url) && !CoreService.w0(context, url)) {
                    if (CoreService.z(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.u(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.J(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.v(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.x0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.E(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.C(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.L0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.q0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.n0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.v0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.S(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.K0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.q(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.p(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.D0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (CoreService.F0(context, url)) {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    } else if (!CoreService.t0(context, url) && !CoreService.V(context, url)) {
                        if (CoreService.k0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.O(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.G(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.G0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.t(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.z0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.F(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.B0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.r0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.E0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.M(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.M0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.Y(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.y(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.w(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.L(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.e0(context, url)) {
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        } else if (CoreService.Q(context, url)) {
                            // No else follows Q, so a url that reaches this point and matches none
                            // of these checks produces no download event.
                            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                        }
                    } else {
                        logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                    }
                } else {
                    logTwoEvents(context, StringDecoder.decode("", "") + name, count);
                }
            } else {
                logTwoEvents(context, StringDecoder.decode("", "") + name, count);
            }
        } else {
            logTwoEvents(context, StringDecoder.decode("", "") + name, count);
        }
        // The details batch is sent only for a zero count, independently of which branch, if any,
        // logged above.
        if (count == 0) {
            reportDetails(context, url, extra);
        }
    }

    // First 99 characters of the text, or the whole text if shorter than 100.
    private static String firstChunk(String text) {
        // Any exception from the length checks or substring returns an empty chunk instead of
        // propagating.
        try {
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            if (text.length() < 100) {
                return text;
            }
            // A text of exactly 100 characters yields its first 99 here, and its 100th character
            // goes to secondChunk.
            return text.substring(0, 99);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Characters 99 to 197 of the text, empty if the text is shorter than 100.
    private static String secondChunk(String text) {
        try {
            if (!TextUtils.isEmpty(text) && text.length() >= 100) {
                // For a 150-character text this returns characters 99 to 149; for 250 characters
                // it stops at 197, and everything past that is dropped.
                if (text.length() > 198) {
                    return text.substring(99, 198);
                }
                return text.substring(99);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A null context or empty event drops the call entirely, with no log output.
     */
    public static void logEvent(Context context, String event, String value) {
        if (context != null && !TextUtils.isEmpty(event)) {
            // Only a sampled percentage of events goes to the stats reporter.
            if (new Random().nextDouble() * 100.0 < AppConfig.getPageSize(context)) {
                StatsReporter.report(context, event, label, value);
            }
            // The local log writes happen whether or not the sample above passed.
            LogHelper.logMessage(context, event + StringDecoder.decode("", "") + value);
            AdLogger.getInstance().logMessage(context, event + StringDecoder.decode("", "") + value);
        }
    }

    /**
     * values must be at least as long as keys; each index pairs key and value into the joined log
     * line.
     */
    private static void logBatch(Context context, String event, String[] keys, String[] values) {
        if (context == null) {
            return;
        }
        try {
            if (keys != null && keys.length != 0) {
                // Non-empty keys with null or empty values send nothing and log nothing.
                if (values == null || values.length == 0) {
                    return;
                }
                // Sampling uses the same page-size percentage as logEvent, drawn separately.
                if (Math.random() * 100.0 < AppConfig.getPageSize(context)) {
                    BatchStats.report(context, event, keys, values);
                }
                StringBuilder builder = new StringBuilder();
                // An index past the end of values throws inside the loop; the catch below swallows
                // it, so BatchStats may already have received the batch while the local log line
                // is skipped.
                for (int index = 0; index < keys.length; index++) {
                    builder.append(keys[index]);
                    builder.append(StringDecoder.decode("", ""));
                    builder.append(values[index]);
                }
                LogHelper.logMessage(context, builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike logEvent, every call that passes the checks reaches StatsReporter, with no sampling.
     */
    public static void recordEvent(Context context, String event, String value) {
        if (context != null && !TextUtils.isEmpty(event)) {
            StatsReporter.report(context, event, label, value);
            LogHelper.logMessage(context, event + StringDecoder.decode("", "") + value);
            AdLogger.getInstance().logMessage(context, event + StringDecoder.decode("", "") + value);
        }
    }

    /**
     * Sends two events through logEvent: the first carries a value chosen by the sign of count,
     * the second adds a suffix to the event name and carries count as text. Each goes through
     * logEvent's sampling on its own, so either may reach the stats sink without the other.
     */
    private static void logTwoEvents(Context context, String event, int count) {
        String encodedValue;
        String decodeKey;
        // A zero or negative count takes the second value pair.
        if (count > 0) {
            encodedValue = "";
            decodeKey = "";
        } else {
            encodedValue = "";
            decodeKey = "";
        }
        logEvent(context, event, StringDecoder.decode(encodedValue, decodeKey));
        // The count is turned into text by concatenation, so 3 is sent as "3".
        logEvent(context, event + StringDecoder.decode("", ""), "" + count);
    }

    /**
     * Sends one batch of four fields: the host part of the url, the url's first 99 characters, its
     * next chunk up to character 197, and the first 99 characters of extra.
     */
    public static void reportDetails(Context context, String url, String extra) {
        String[] keys = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
                StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        // Keys and values are built with the same length, so logBatch pairs all four without
        // running past either array.
        String[] values = {UrlUtils.extractHostUrl(url), firstChunk(url), secondChunk(url), firstChunk(extra)};
        logBatch(context, StringDecoder.decode("", ""), keys, values);
    }

    /**
     * The message goes to all three sinks on every call, with no sampling and no check on context
     * or message.
     */
    public static void reportDeleted(Context context, String message) {
        DeleteLogger.log(context, message);
        AdLogger.getInstance().logMessage(context, "" + message);
        LogHelper.logMessage(context, message);
    }
}
