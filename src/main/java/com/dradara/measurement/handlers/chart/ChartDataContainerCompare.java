/*
 * Matches two lists and collects change descriptors. Each element of the first list is paired with
 * the first element of the second list that the comparator accepts, and the detailed comparator
 * reports the pair's differences with both indexes. First-list elements left without a match go to
 * notFoundA, and second-list elements left unmatched go to notFoundB with their position.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.handlers.chart.changes.IChartDataContainerChangeDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ChartDataContainerCompare <T> {
	public ChartDataContainerCompare() {
		super();
	}

	public List<IChartDataContainerChangeDescriptor> compareList(List<T> first, List<T> second, IChartDataComparator<T> comparator,
			IChartDataDetailedComparator<T> detailedComparator,
			Function<T, IChartDataContainerChangeDescriptor> notFoundA,
			INewChartData<T> notFoundB) {
		List<IChartDataContainerChangeDescriptor> descriptors = new ArrayList<IChartDataContainerChangeDescriptor>();
		List<T> listA = new ArrayList<>();
		List<T> listB = new ArrayList<>();
		// Null lists count as empty. The copies listA and listB track which elements are still
		// unmatched.
		final List<T> originalListA = first == null ? new ArrayList<>() : first;
		final List<T> originalListB = second == null ? new ArrayList<>() : second;
		if (first != null) {
			listA.addAll(first);
		}
		if (second != null) {
			listB.addAll(second);
		}
		int indexA = 0;
		int indexB = 0;
		for (T objectA: originalListA) {
			indexB = 0;
			for (T objectB: originalListB) {
				if (comparator.compare(objectA, objectB)) {
					descriptors.addAll(detailedComparator.compare(objectA, indexA, objectB, indexB));
					listA.remove(objectA);
					listB.remove(objectB);
					break;
				}
				indexB++;	
			}
			indexA++;
		}

		for (T objectA: listA) {
			descriptors.add(notFoundA.apply(objectA));
		}

		for (T objectB: listB) {
			// The index passed is the element's position in the second list. listB can only be
			// non-empty when second is not null.
			descriptors.add(notFoundB.add(objectB, second.indexOf(objectB)));
		}
		return descriptors;
		
	}
}
