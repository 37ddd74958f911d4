// Page script of the sample DM pages: the reader calls ShowSafetyContent() and loadCsn(name);
// the page answers through the reader's bridge, window.external.
function ShowSafetyContent() {
    window.external.ShowSafetyContent(JSON.stringify(window.safety || []));
}
function loadCsn(name) {
    var target = document.getElementById(name);
    if (target) {
        target.scrollIntoView();
    }
}
