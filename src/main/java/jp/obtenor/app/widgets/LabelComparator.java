/*
 * Orders resolved activities by their labels, loading both labels from the package manager on
 * every comparison.
 */
package jp.obtenor.app.widgets;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

class LabelComparator
  implements Comparator<ResolveInfo>
{
  PackageManager packageManager;

  @Override
  public int compare(ResolveInfo left, ResolveInfo right)
  {
    return compareLabels(left, right);
  }

  LabelComparator(PackageManager packageManager)
  {
    this.packageManager = packageManager;
  }

  public int compareLabels(ResolveInfo left, ResolveInfo right)
  {
    // Null entries, null labels and empty labels all sort after real labels. Two such missing
    // values compare as equal.
    if ((left == null) && (right == null))
      return 0;
    if ((left == null) && (right != null))
      return 1;
    if ((left != null) && (right == null))
      return -1;

    CharSequence leftLabel = left.loadLabel(this.packageManager);
    CharSequence rightLabel = right.loadLabel(this.packageManager);
    if ((leftLabel == null) && (rightLabel == null))
      return 0;
    if ((leftLabel == null) && (rightLabel != null))
      return 1;
    if ((leftLabel != null) && (rightLabel == null))
      return -1;

    String leftText = leftLabel.toString();
    String rightText = rightLabel.toString();
    if ((TextUtils.isEmpty(leftText)) && (TextUtils.isEmpty(rightText)))
      return 0;
    if (TextUtils.isEmpty(leftText))
      return 1;
    if (TextUtils.isEmpty(rightText))
      return -1;
    // Labels are compared after lowercasing, so "alpha" comes before "Beta".
    return leftText.toLowerCase().compareTo(rightText.toLowerCase());
  }
}
